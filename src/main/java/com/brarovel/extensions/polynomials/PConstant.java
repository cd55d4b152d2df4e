/*
 * A monomial without bases, so its coefficient is the constant's value.
 */
package com.brarovel.extensions.polynomials;

/**
 * A constant polynomial.
 */
public class PConstant extends Monomial {
	PConstant(PolynomialCreator pc, Object value) {
		super(pc, value, new PNodeI[0], new Object[0]);
	}

	public Object getValue() {
		return coeff;
	}
}
