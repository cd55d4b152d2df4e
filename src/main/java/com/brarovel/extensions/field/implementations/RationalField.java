/*
 * Gives the generic field exact arithmetic by delegating to Rational's own methods; cast yields
 * null for other types.
 */
package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

import com.brarovel.jep.EvaluationException;

/**
 * Exact arithmetic on Rational operands. Powers need a whole exponent; mod keeps the sign of the
 * dividend.
 */
public class RationalField extends GenericField<Rational> {
	private static final long serialVersionUID = 330L;

	@Override
	public Rational cast(Object o) { return o instanceof Rational ? (Rational) o : null; }
	@Override
	public Rational addG(Rational l, Rational r) { return l.add(r); }
	@Override
	public Rational subG(Rational l, Rational r) { return l.sub(r); }
	@Override
	public Rational negG(Rational x) { return x.negate(); }
	@Override
	public Rational mulG(Rational l, Rational r) { return l.mul(r); }
	@Override
	public Rational divG(Rational l, Rational r) { return l.div(r); }
	@Override
	public Rational modG(Rational l, Rational r) {
		Rational q = l.div(r);
		return l.sub(r.mul(new Rational(q.getNumerator().divide(q.getDenominator()), BigInteger.ONE)));
	}
	@Override
	public Rational powG(Rational l, Rational r) throws EvaluationException { return l.pow(convertToIntE(r)); }
	@Override
	public Integer cmpG(Rational l, Rational r) { return l.compareTo(r); }
	@Override
	public Rational getOne() { return Rational.ONE; }
	@Override
	public Rational getZero() { return Rational.ZERO; }

	@Override
	public Integer convertToIntE(Rational x) throws EvaluationException {
		// Being reduced, a whole Rational has denominator one; a numerator bit length of at most
		// 31 is exactly the int range, -2^31 included.
		if (!x.isInteger() || x.getNumerator().bitLength() > 31)
			throw new EvaluationException(x + " is not an int");
		return x.getNumerator().intValue();
	}

	@Override
	public Rational convertFromInt(Integer i) { return new Rational(i); }
}
