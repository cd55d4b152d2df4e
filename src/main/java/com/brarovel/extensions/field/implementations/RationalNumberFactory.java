package com.brarovel.extensions.field.implementations;

import java.math.BigDecimal;

/**
 * Makes exact Rationals of literals, decimals and exponents included ("0.75" gives 3/4).
 */
public class RationalNumberFactory extends AbstractNumberFactory {
	private static final long serialVersionUID = 330L;

	public RationalNumberFactory() {
		super(Rational.MINUSONE, Rational.ONE, Rational.TWO, Rational.ZERO);
	}

	@Override
	protected Object parse(String s) {
		return Rational.valueOf(new BigDecimal(s));
	}
}
