package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;

/**
 * Visits the nodes of a tree, one method per node class.
 */
public interface ParserVisitor {
	Object visit(ASTConstant node, Object data) throws JepException;
	Object visit(ASTVarNode node, Object data) throws JepException;
	Object visit(ASTFunNode node, Object data) throws JepException;
	Object visit(ASTOpNode node, Object data) throws JepException;

	/**
	 * Visits a node of any other class (such as the structure nodes).
	 * @param node the node
	 * @param data the data
	 * @return the result
	 * @throws JepException when the visitor cannot handle it
	 */
	default Object visitOther(Node node, Object data) throws JepException {
		throw new JepException("Cannot visit a " + node.getClass().getSimpleName());
	}
}
