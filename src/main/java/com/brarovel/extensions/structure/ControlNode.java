/*
 * A parsed break or continue statement; it only carries the enum value saying which one, and
 * prints as that keyword in lower case.
 */
package com.brarovel.extensions.structure;

/** A break or continue statement. */
public class ControlNode extends StructureNode {
	private static final long serialVersionUID = 330L;
	private final LoopNode.ControlValues value;

	public ControlNode(LoopNode.ControlValues value) {
		this.value = value;
	}

	public LoopNode.ControlValues getControl() {
		return value;
	}

	@Override
	public String toString() {
		return value.name().toLowerCase();
	}
}
