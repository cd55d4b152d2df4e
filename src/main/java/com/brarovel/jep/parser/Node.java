package com.brarovel.jep.parser;

import java.io.Serializable;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

/**
 * A node of a parsed tree. Operator and function nodes have children, constants and variables have none.
 */
public abstract class Node implements Serializable {
	private static final long serialVersionUID = 330L;
	private static final Node[] NO_CHILDREN = new Node[0];

	protected Node parent;
	protected Node[] children = NO_CHILDREN;

	/**
	 * Calls the visit method of the visitor that matches this node's class.
	 * @param visitor the visitor
	 * @param data passed on to the visitor
	 * @return what the visitor returns
	 * @throws JepException from the visitor
	 */
	public abstract Object jjtAccept(ParserVisitor visitor, Object data) throws JepException;

	public void jjtSetParent(Node n) {
		parent = n;
	}

	/**
	 * Sets child i, growing the children as needed, and makes this node its parent.
	 * @param n the child
	 * @param i its index
	 */
	public void jjtAddChild(Node n, int i) {
		if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
		n.jjtSetParent(this);
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		return children.length;
	}

	/** @return the children, in order */
	public Node[] children() {
		return children.clone();
	}

	/** @return the operator of an operator node, else null */
	public Operator getOperator() {
		return null;
	}

	/** @return the value of a constant node, else null */
	public Object getValue() {
		return null;
	}

	/** @return the name of a variable or function node, else null */
	public String getName() {
		return null;
	}

	/** @return the function of a function or operator node, else null */
	public PostfixMathCommandI getPFMC() {
		return null;
	}

	/** @return the variable of a variable node, else null */
	public Variable getVar() {
		return null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
