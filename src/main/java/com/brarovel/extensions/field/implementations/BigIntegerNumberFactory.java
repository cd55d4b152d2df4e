package com.brarovel.extensions.field.implementations;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Makes BigIntegers of whole literals; other literals are parse errors.
 */
public class BigIntegerNumberFactory extends AbstractNumberFactory {
	private static final long serialVersionUID = 330L;

	public BigIntegerNumberFactory() {
		super(BigInteger.ONE.negate(), BigInteger.ONE, BigInteger.TWO, BigInteger.ZERO);
	}

	@Override
	protected Object parse(String s) {
		return new BigDecimal(s).toBigIntegerExact();
	}
}
