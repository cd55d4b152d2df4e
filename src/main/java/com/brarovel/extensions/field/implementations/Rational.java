/*
 * Holds a fraction whose terms the constructor divides by their gcd, with the sign moved so the
 * denominator is positive; every arithmetic method builds its result through that constructor, so
 * results are reduced too. Because the reduced form is unique, equals and hashCode use the two
 * fields directly, and compareTo can cross-multiply without flipping the sign.
 */
package com.brarovel.extensions.field.implementations;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * An exact fraction of BigIntegers, always reduced, with a positive denominator.
 */
public class Rational extends Number implements Comparable<Rational> {
	private static final long serialVersionUID = 330L;
	public static final Rational ZERO = new Rational(0), ONE = new Rational(1), MINUSONE = new Rational(-1),
			TWO = new Rational(2);
	private final BigInteger num, den;

	public Rational(long n) {
		this(BigInteger.valueOf(n), BigInteger.ONE);
	}

	public Rational(long n, long d) {
		this(BigInteger.valueOf(n), BigInteger.valueOf(d));
	}

	/**
	 * @param n the numerator
	 * @param d the denominator
	 * @throws ArithmeticException when d is zero
	 */
	public Rational(BigInteger n, BigInteger d) {
		if (d.signum() == 0)
			throw new ArithmeticException("Zero denominator");
		// gcd is never negative and gcd(0, d) is |d|, so 0/5 becomes 0/1; negating g for a
		// negative d moves the sign up: 6/-4 becomes -3/2.
		BigInteger g = n.gcd(d);
		if (d.signum() < 0)
			g = g.negate();
		num = n.divide(g);
		den = d.divide(g);
	}

	public static Rational valueOf(int n) {
		return new Rational(n);
	}

	public static Rational valueOf(int n, int d) {
		return new Rational(n, d);
	}

	/**
	 * @param bd a decimal
	 * @return its exact value
	 */
	public static Rational valueOf(BigDecimal bd) {
		// A BigDecimal is unscaled times ten to the minus scale: 0.75 is 75 with scale 2, giving
		// 75/100 = 3/4; 3E+2 is 3 with scale -2, giving 300/1.
		BigInteger u = bd.unscaledValue(), p = BigInteger.TEN.pow(Math.abs(bd.scale()));
		return bd.scale() >= 0 ? new Rational(u, p) : new Rational(u.multiply(p), BigInteger.ONE);
	}

	public BigInteger getNumerator() {
		return num;
	}

	public BigInteger getDenominator() {
		return den;
	}

	public Rational add(Rational r) {
		return new Rational(num.multiply(r.den).add(r.num.multiply(den)), den.multiply(r.den));
	}

	public Rational sub(Rational r) {
		return add(r.negate());
	}

	public Rational mul(Rational r) {
		return new Rational(num.multiply(r.num), den.multiply(r.den));
	}

	/** @throws ArithmeticException when r is zero */
	public Rational div(Rational r) {
		return new Rational(num.multiply(r.den), den.multiply(r.num));
	}

	public Rational negate() {
		return new Rational(num.negate(), den);
	}

	/** @throws ArithmeticException for a negative power of zero */
	public Rational pow(int n) {
		// For negative n the positive power is inverted, so a zero base then ends in a zero
		// denominator.
		Rational r = new Rational(num.pow(Math.abs(n)), den.pow(Math.abs(n)));
		return n < 0 ? ONE.div(r) : r;
	}

	public boolean isInteger() {
		return den.equals(BigInteger.ONE);
	}

	@Override
	public int compareTo(Rational r) {
		return num.multiply(r.den).compareTo(r.num.multiply(den));
	}

	@Override
	public double doubleValue() {
		// The quotient is rounded to 34 significant digits before the conversion to double.
		return new BigDecimal(num).divide(new BigDecimal(den), MathContext.DECIMAL128).doubleValue();
	}

	@Override
	public float floatValue() {
		return (float) doubleValue();
	}

	@Override
	public int intValue() {
		// BigInteger division truncates toward zero, so -7/2 gives -3; intValue then keeps only
		// the low 32 bits.
		return num.divide(den).intValue();
	}

	@Override
	public long longValue() {
		return num.divide(den).longValue();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Rational && num.equals(((Rational) o).num) && den.equals(((Rational) o).den);
	}

	@Override
	public int hashCode() {
		return num.hashCode() * 31 + den.hashCode();
	}

	@Override
	public String toString() {
		return isInteger() ? num.toString() : num + "/" + den;
	}
}
