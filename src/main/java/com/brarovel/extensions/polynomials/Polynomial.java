package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * A sum of two or more monomials in ascending order.
 */
public class Polynomial implements PNodeI {
	protected final PolynomialCreator pc;
	protected final Monomial[] terms;

	Polynomial(PolynomialCreator pc, Monomial[] terms) {
		this.pc = pc;
		this.terms = terms;
	}

	/** A later term with a negative coefficient is printed as a subtraction. */
	@Override
	public Node toNode() throws ParseException {
		Node n = terms[0].toNode();
		for (int i = 1; i < terms.length; ++i) {
			Monomial t = terms[i];
			if (pc.isNegative(t.coeff))
				n = pc.nf().buildOperatorNode(pc.ot().getSubtract(), n,
						pc.mono(pc.neg(t.coeff), t.bases, t.powers).toNode());
			else
				n = pc.nf().buildOperatorNode(pc.ot().getAdd(), n, t.toNode());
		}
		return n;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Monomial t : terms)
			sb.append(sb.length() == 0 ? "" : "+").append(t);
		return sb.toString();
	}
}
