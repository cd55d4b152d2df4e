/*
 * Copies a tree bottom-up through the bound Jep's node factory. Function and operator nodes are
 * rebuilt after their children have been copied by visitChildren; constant and variable nodes are
 * rebuilt from their value or Variable. Any other node class ends in visitOther's ParseException.
 * init must run before copying, since it sets the factory the visit methods use.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Copies trees: new nodes holding the same operators, functions, variables and constant values.
 */
public class DeepCopyVisitor extends DoNothingVisitor implements JepComponent {
	private static final long serialVersionUID = 330L;

	public DeepCopyVisitor() {
	}

	@Override
	public void init(Jep jep) {
		// setJep fills nf from the Jep; until then nf is null and any visit fails.
		setJep(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/**
	 * @param node the root of a tree
	 * @return a copy of the tree
	 * @throws ParseException when a node cannot be copied
	 */
	public Node deepCopy(Node node) throws ParseException {
		try {
			// Dispatches on the root's class through jjtAccept.
			return visit(node);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			// Other JepExceptions, such as factory failures, are wrapped so callers only see
			// ParseException.
			throw new ParseException(e);
		}
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		return nf.buildConstantNode(node.getValue());
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		// The same Variable object is passed on, so the copy and the original read the same
		// variable.
		return nf.buildVariableNode(node.getVar());
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		// Children are copied before the node is built, with the original's name and function.
		return nf.buildFunctionNode(node.getName(), node.getPFMC(), visitChildren(node, data));
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		return nf.buildOperatorNode(node.getOperator(), visitChildren(node, data));
	}

	@Override
	public Object visitOther(Node node, Object data) throws JepException {
		throw new ParseException("Cannot copy a " + node.getClass().getSimpleName());
	}
}
