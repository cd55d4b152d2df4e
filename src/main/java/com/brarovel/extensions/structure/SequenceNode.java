package com.brarovel.extensions.structure;

import com.brarovel.jep.parser.Node;

/** Statements run in order; the value is that of the last. */
public class SequenceNode extends StructureNode {
	private static final long serialVersionUID = 330L;

	public SequenceNode(Node... statements) {
		super(statements);
	}
}
