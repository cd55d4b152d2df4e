/*
 * Keeps int values modulo a fixed modulus: each operation widens its operands to long, works
 * there, and maps the result into [0, m) with floorMod, so a sum or product of two ints cannot
 * overflow before reduction.
 */
package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

import com.brarovel.jep.EvaluationException;

/**
 * Integers modulo m: every result lies in [0, m). Division multiplies by the modular inverse.
 */
public class ModulusField extends IntegerField {
	private static final long serialVersionUID = 330L;
	protected final int modulus;

	/**
	 * @param modulus the modulus m
	 */
	public ModulusField(int modulus) {
		this.modulus = modulus;
	}

	/**
	 * floorMod takes the sign of the divisor, so for m = 7, -3 maps to 4 rather than -3.
	 */
	Integer norm(long x) {
		return (int) Math.floorMod(x, (long) modulus);
	}

	@Override
	public Integer addG(Integer l, Integer r) { return norm((long) l + r); }
	@Override
	public Integer subG(Integer l, Integer r) { return norm((long) l - r); }
	@Override
	public Integer negG(Integer x) { return norm(-(long) x); }
	@Override
	public Integer mulG(Integer l, Integer r) { return norm((long) norm(l) * norm(r)); }
	@Override
	public Integer divG(Integer l, Integer r) throws EvaluationException {
		// modInverse throws ArithmeticException when r shares a factor with m, as 2 does modulo 4;
		// for m = 7, 3 / 5 is 3 times 3, which is 2.
		return mulG(l, BigInteger.valueOf(r).modInverse(BigInteger.valueOf(modulus)).intValue());
	}
	@Override
	public Integer modG(Integer l, Integer r) { return norm(l % r); }
	@Override
	public Integer powG(Integer l, Integer r) {
		return BigInteger.valueOf(l).modPow(BigInteger.valueOf(r), BigInteger.valueOf(modulus)).intValue();
	}
	@Override
	public Integer cmpG(Integer l, Integer r) { return norm(l).compareTo(norm(r)); }
}
