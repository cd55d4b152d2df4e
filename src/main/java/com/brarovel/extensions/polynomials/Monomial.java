/*
 * Holds a coefficient times powers of bases, with powers[i] belonging to bases[i]. The
 * PolynomialCreator supplies both the field tests and the node building.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * A coefficient times powers of variables (or of unexpanded sums), the bases in order.
 */
public class Monomial implements PNodeI {
	protected final PolynomialCreator pc;
	protected Object coeff;
	protected PNodeI[] bases;
	protected Object[] powers;

	Monomial(PolynomialCreator pc, Object coeff, PNodeI[] bases, Object[] powers) {
		this.pc = pc;
		this.coeff = coeff;
		this.bases = bases;
		this.powers = powers;
	}

	@Override
	public Node toNode() throws ParseException {
		if (bases.length == 0)
			return pc.nf().buildConstantNode(coeff);
		// This is true only for a coefficient of -1: its negation is one. So -1 with x gives -(x),
		// not -1*x.
		boolean minus = !pc.isOne(coeff) && pc.isOne(pc.neg(coeff));
		Node n = pc.isOne(coeff) || minus ? null : pc.nf().buildConstantNode(coeff);
		for (int i = 0; i < bases.length; ++i) {
			Node b = bases[i].toNode();
			if (!pc.isOne(powers[i]))
				b = pc.nf().buildOperatorNode(pc.ot().getPower(), b, pc.nf().buildConstantNode(powers[i]));
			// Factors nest to the left: 3, x^2 and y give (3*x^2)*y.
			n = n == null ? b : pc.nf().buildOperatorNode(pc.ot().getMultiply(), n, b);
		}
		return minus ? pc.nf().buildOperatorNode(pc.ot().getUMinus(), n) : n;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A coefficient of -1 is printed here as -1*x, unlike in toNode.
		if (bases.length == 0 || !pc.isOne(coeff))
			sb.append(coeff);
		for (int i = 0; i < bases.length; ++i) {
			if (sb.length() > 0)
				sb.append('*');
			// Sum bases are wrapped in brackets so (a+b)^2 doesn't print as a+b^2.
			sb.append(bases[i] instanceof Polynomial ? "(" + bases[i] + ")" : bases[i].toString());
			if (!pc.isOne(powers[i]))
				sb.append('^').append(powers[i]);
		}
		return sb.toString();
	}
}
