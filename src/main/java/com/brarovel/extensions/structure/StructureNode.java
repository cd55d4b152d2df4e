package com.brarovel.extensions.structure;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParserVisitor;

/**
 * A node of a statement: sequence, if, loop, break or continue. Evaluated by a
 * {@link StructuredEvaluator}; other visitors see it through visitOther.
 */
public abstract class StructureNode extends Node {
	private static final long serialVersionUID = 330L;

	/** @param children the children, in order */
	protected StructureNode(Node... children) {
		for (int i = 0; i < children.length; ++i)
			jjtAddChild(children[i], i);
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visitOther(this, data);
	}
}
