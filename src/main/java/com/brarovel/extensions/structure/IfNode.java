package com.brarovel.extensions.structure;

import com.brarovel.jep.parser.Node;

/** if: children (condition, then) or (condition, then, else). */
public class IfNode extends StructureNode {
	private static final long serialVersionUID = 330L;

	public IfNode(Node... children) {
		super(children);
	}
}
