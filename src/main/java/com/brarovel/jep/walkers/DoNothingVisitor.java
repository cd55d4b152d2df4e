package com.brarovel.jep.walkers;

import java.io.Serializable;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParserVisitor;

/**
 * Walks a tree and rebuilds nothing: every node gets its visited children back and is returned.
 * Subclasses override some visit methods to return other nodes.
 */
public class DoNothingVisitor implements ParserVisitor, Serializable {
	private static final long serialVersionUID = 330L;
	protected Jep jep;
	protected NodeFactory nf;
	protected OperatorTableI ot;

	/** A visitor to be bound later with {@link #setJep(Jep)}. */
	protected DoNothingVisitor() {
	}

	public DoNothingVisitor(Jep jep) {
		setJep(jep);
	}

	/**
	 * Binds to a Jep: its node factory and operator table.
	 * @param jep the Jep
	 */
	protected void setJep(Jep jep) {
		this.jep = jep;
		this.nf = jep.getNodeFactory();
		this.ot = jep.getOperatorTable();
	}

	/**
	 * @param node the root of a tree
	 * @return the root of the visited tree
	 * @throws JepException from the visit methods
	 */
	public Node visit(Node node) throws JepException {
		return (Node) node.jjtAccept(this, null);
	}

	/**
	 * @param node a node
	 * @param data passed on
	 * @return the visited children
	 * @throws JepException from the visit methods
	 */
	public Node[] visitChildren(Node node, Object data) throws JepException {
		Node[] res = new Node[node.jjtGetNumChildren()];
		for (int i = 0; i < res.length; ++i)
			res[i] = (Node) node.jjtGetChild(i).jjtAccept(this, data);
		return res;
	}

	/**
	 * Replaces the children of a node by their visited versions.
	 * @param node a node
	 * @param data passed on
	 * @return the node
	 * @throws JepException from the visit methods
	 */
	protected Node visitNode(Node node, Object data) throws JepException {
		Node[] children = visitChildren(node, data);
		for (int i = 0; i < children.length; ++i)
			node.jjtAddChild(children[i], i);
		return node;
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		return node;
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		return node;
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		return visitNode(node, data);
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		return visitNode(node, data);
	}

	@Override
	public Object visitOther(Node node, Object data) throws JepException {
		return visitNode(node, data);
	}
}
