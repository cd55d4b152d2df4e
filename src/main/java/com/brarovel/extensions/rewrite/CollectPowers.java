/*
 * Rewrites a two-factor product whose factors share a base into a single power. base and power
 * treat a non-power node as itself raised to one, test compares the bases with TreeUtils.equals,
 * and apply adds the exponents. init must run first, as it sets the factories and operator table
 * that both use.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Rewrites x*x as x^2, x*x^n as x^(1+n), x^n*x as x^(n+1) and x^a*x^b as x^(a+b).
 */
public class CollectPowers extends AbstractRewrite {
	private static final long serialVersionUID = 330L;
	private NumberFactory numf;

	@Override
	public void init(Jep jep) {
		super.init(jep);
		numf = jep.getNumberFactory();
	}

	private Node base(Node n) {
		return n.getOperator() == opSet.getPower() ? n.jjtGetChild(0) : n;
	}

	private Node power(Node n) throws ParseException {
		return n.getOperator() == opSet.getPower() ? n.jjtGetChild(1) : nf.buildConstantNode(numf.getOne());
	}

	@Override
	public boolean test(ASTFunNode node, Node[] children) {
		return node.getOperator() == opSet.getMultiply() && children.length == 2
				&& TreeUtils.equals(base(children[0]), base(children[1]));
	}

	@Override
	public Node apply(ASTFunNode node, Node[] children) throws ParseException {
		// When neither factor is a power the exponent is the constant 2; otherwise the exponents
		// are summed unsimplified, so x*x^3 becomes x^(1+3).
		Node p = children[0].getOperator() != opSet.getPower() && children[1].getOperator() != opSet.getPower()
				? nf.buildConstantNode(numf.getTwo())
				: nf.buildOperatorNode(opSet.getAdd(), power(children[0]), power(children[1]));
		return nf.buildOperatorNode(opSet.getPower(), base(children[0]), p);
	}
}
