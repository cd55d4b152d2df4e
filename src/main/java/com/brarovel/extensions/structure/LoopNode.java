package com.brarovel.extensions.structure;

import com.brarovel.jep.parser.Node;

/**
 * A for or while loop: children (init, condition, step, body). An empty clause is an
 * {@link Empty} node; an empty condition is true. The value is that of the last body run.
 */
public class LoopNode extends StructureNode {
	private static final long serialVersionUID = 330L;

	/** What a break or continue statement does to the innermost loop. */
	public enum ControlValues {
		BREAK, CONTINUE
	}

	public LoopNode(Node init, Node cond, Node step, Node body) {
		super(init, cond, step, body);
	}

	/** An empty clause: does nothing, and is true as a condition. */
	public static class Empty extends StructureNode {
		private static final long serialVersionUID = 330L;
	}
}
