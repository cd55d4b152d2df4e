/*
 * Implements field arithmetic for BigInteger operands without rounding. Division and remainder
 * truncate toward zero, so -7/2 is -3 and -7 mod 2 is -1.
 */
package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

import com.brarovel.jep.EvaluationException;

/**
 * Arithmetic on BigInteger operands; division truncates.
 */
public class BigIntegerField extends GenericField<BigInteger> {
	private static final long serialVersionUID = 330L;

	@Override
	public BigInteger cast(Object o) { return o instanceof BigInteger ? (BigInteger) o : null; }
	@Override
	public BigInteger addG(BigInteger l, BigInteger r) { return l.add(r); }
	@Override
	public BigInteger subG(BigInteger l, BigInteger r) { return l.subtract(r); }
	@Override
	public BigInteger negG(BigInteger x) { return x.negate(); }
	@Override
	public BigInteger mulG(BigInteger l, BigInteger r) { return l.multiply(r); }
	@Override
	public BigInteger divG(BigInteger l, BigInteger r) { return l.divide(r); }
	@Override
	public BigInteger modG(BigInteger l, BigInteger r) { return l.remainder(r); }
	/**
	 * The exponent must fit in an int and must not be negative; otherwise BigInteger throws an
	 * ArithmeticException, which the GenericField wrapper turns into an EvaluationException.
	 */
	@Override
	public BigInteger powG(BigInteger l, BigInteger r) { return l.pow(r.intValueExact()); }
	@Override
	public Integer cmpG(BigInteger l, BigInteger r) { return l.compareTo(r); }
	@Override
	public BigInteger getOne() { return BigInteger.ONE; }
	@Override
	public BigInteger getZero() { return BigInteger.ZERO; }

	@Override
	public Integer convertToIntE(BigInteger x) throws EvaluationException {
		// bitLength leaves out the sign bit, so 31 bits cover exactly Integer.MIN_VALUE to
		// Integer.MAX_VALUE; 2147483648 needs 32 bits and is refused.
		if (x.bitLength() > 31)
			throw new EvaluationException(x + " is not an int");
		return x.intValue();
	}

	@Override
	public BigInteger convertFromInt(Integer i) { return BigInteger.valueOf(i); }
}
