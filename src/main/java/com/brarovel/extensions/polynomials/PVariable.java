/*
 * A monomial whose only base is itself, at power one, so products and ordering handle a variable
 * like any other monomial.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

/**
 * A variable, with coefficient one and power one.
 */
public class PVariable extends Monomial {
	protected final Variable var;

	PVariable(PolynomialCreator pc, Variable var) {
		// The bases are given as null because this cannot be passed to the superclass constructor;
		// they are set just below.
		super(pc, pc.one(), null, new Object[] { pc.one() });
		this.var = var;
		bases = new PNodeI[] { this };
	}

	public String getName() {
		return var.getName();
	}

	@Override
	public Node toNode() throws ParseException {
		return pc.nf().buildVariableNode(var);
	}

	@Override
	public String toString() {
		return var.getName();
	}
}
