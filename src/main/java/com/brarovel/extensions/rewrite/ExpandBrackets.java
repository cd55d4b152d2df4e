/*
 * Distributes a two-factor product over a sum or difference, deep-copying the other factor into
 * each of the two new products and joining them with the sum's own operator.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Rewrites a*(b+c) as a*b+a*c and (a+b)*c as a*c+b*c (and the same with -).
 */
public class ExpandBrackets extends AbstractRewrite {
	private static final long serialVersionUID = 330L;

	private boolean isSum(Node n) {
		return n.getOperator() == opSet.getAdd() || n.getOperator() == opSet.getSubtract();
	}

	@Override
	public boolean test(ASTFunNode node, Node[] children) {
		return node.getOperator() == opSet.getMultiply() && children.length == 2
				&& (isSum(children[0]) || isSum(children[1]));
	}

	@Override
	public Node apply(ASTFunNode node, Node[] children) throws ParseException {
		// A binary sum on the right is split first, otherwise the left factor is taken as the sum,
		// so (a+b)*(c+d) gives (a+b)*c+(a+b)*d.
		boolean right = isSum(children[1]) && children[1].jjtGetNumChildren() == 2;
		Node s = children[right ? 1 : 0], o = children[right ? 0 : 1];
		Node[] t = new Node[2];
		for (int i = 0; i < 2; ++i)
			t[i] = right ? nf.buildOperatorNode(node.getOperator(), dcv.deepCopy(o), s.jjtGetChild(i))
					: nf.buildOperatorNode(node.getOperator(), s.jjtGetChild(i), dcv.deepCopy(o));
		return nf.buildOperatorNode(s.getOperator(), t);
	}
}
