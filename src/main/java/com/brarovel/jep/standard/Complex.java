package com.brarovel.jep.standard;

import java.io.Serializable;

/**
 * An immutable complex number. Two numbers are equal when both parts are equal as doubles
 * (so -0.0 equals 0.0 and NaN equals nothing).
 */
public class Complex implements Serializable {
	private static final long serialVersionUID = 330L;
	private static final Complex ONE = new Complex(1), I = new Complex(0, 1);
	private final double re, im;

	public Complex(double re) {
		this(re, 0);
	}

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	/**
	 * @param r the modulus
	 * @param theta the argument
	 * @return r(cos theta + i sin theta)
	 */
	public static Complex polarValueOf(Number r, Number theta) {
		double m = r.doubleValue(), t = theta.doubleValue();
		return new Complex(m * Math.cos(t), m * Math.sin(t));
	}

	public double re() {
		return re;
	}

	public double im() {
		return im;
	}

	/** @return the modulus */
	public double abs() {
		return Math.hypot(re, im);
	}

	/** @return the argument, in (-pi, pi] */
	public double arg() {
		return Math.atan2(im, re);
	}

	public Complex add(Complex b) {
		return new Complex(re + b.re, im + b.im);
	}

	public Complex sub(Complex b) {
		return new Complex(re - b.re, im - b.im);
	}

	public Complex mul(Complex b) {
		return new Complex(re * b.re - im * b.im, re * b.im + im * b.re);
	}

	public Complex mul(double d) {
		return new Complex(re * d, im * d);
	}

	public Complex div(Complex b) {
		double d = b.re * b.re + b.im * b.im;
		return new Complex((re * b.re + im * b.im) / d, (im * b.re - re * b.im) / d);
	}

	public Complex neg() {
		return new Complex(-re, -im);
	}

	public Complex conj() {
		return new Complex(re, -im);
	}

	public Complex exp() {
		return polarValueOf(Math.exp(re), im);
	}

	/** @return the principal natural logarithm */
	public Complex log() {
		return new Complex(Math.log(abs()), arg());
	}

	/** @return the principal square root */
	public Complex sqrt() {
		double m = abs(), r = Math.sqrt((m + re) / 2), i = Math.sqrt((m - re) / 2);
		return new Complex(r, im < 0 ? -i : i);
	}

	/**
	 * A power; whole exponents are computed by repeated multiplication, so i^2 is exactly -1.
	 * @param w the exponent
	 * @return this^w
	 */
	public Complex pow(Complex w) {
		if (w.im == 0 && w.re == Math.rint(w.re) && Math.abs(w.re) < 1e6) {
			long n = (long) Math.abs(w.re);
			Complex res = ONE, b = this;
			for (; n > 0; n >>= 1, b = b.mul(b))
				if ((n & 1) == 1)
					res = res.mul(b);
			return w.re < 0 ? ONE.div(res) : res;
		}
		if (re == 0 && im == 0)
			return new Complex(w.re > 0 ? 0 : Double.NaN);
		return w.mul(log()).exp();
	}

	public Complex sin() {
		return new Complex(Math.sin(re) * Math.cosh(im), Math.cos(re) * Math.sinh(im));
	}

	public Complex cos() {
		return new Complex(Math.cos(re) * Math.cosh(im), -Math.sin(re) * Math.sinh(im));
	}

	public Complex tan() {
		return sin().div(cos());
	}

	public Complex sinh() {
		return new Complex(Math.sinh(re) * Math.cos(im), Math.cosh(re) * Math.sin(im));
	}

	public Complex cosh() {
		return new Complex(Math.cosh(re) * Math.cos(im), Math.sinh(re) * Math.sin(im));
	}

	public Complex tanh() {
		return sinh().div(cosh());
	}

	/** @return -i ln(iz + sqrt(1-z^2)) */
	public Complex asin() {
		return I.mul(this).add(ONE.sub(mul(this)).sqrt()).log().mul(I).neg();
	}

	/** @return -i ln(z + i sqrt(1-z^2)) */
	public Complex acos() {
		return add(I.mul(ONE.sub(mul(this)).sqrt())).log().mul(I).neg();
	}

	/** @return (i/2) ln((i+z)/(i-z)) */
	public Complex atan() {
		return I.add(this).div(I.sub(this)).log().mul(I).mul(0.5);
	}

	/** @return ln(z + sqrt(z^2+1)) */
	public Complex asinh() {
		return add(mul(this).add(ONE).sqrt()).log();
	}

	/** @return ln(z + sqrt(z+1) sqrt(z-1)) */
	public Complex acosh() {
		return add(add(ONE).sqrt().mul(sub(ONE).sqrt())).log();
	}

	/** @return ln((1+z)/(1-z))/2 */
	public Complex atanh() {
		return ONE.add(this).div(ONE.sub(this)).log().mul(0.5);
	}

	/**
	 * @param c another number
	 * @param tol the tolerance
	 * @return whether both parts differ by at most tol
	 */
	public boolean equals(Complex c, double tol) {
		return Math.abs(re - c.re) <= tol && Math.abs(im - c.im) <= tol;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Complex && ((Complex) o).re == re && ((Complex) o).im == im;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(re + 0.0) * 31 + Double.hashCode(im + 0.0);
	}

	@Override
	public String toString() {
		return "(" + re + ", " + im + ")";
	}
}
