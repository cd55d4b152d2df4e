package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.standard.Complex;

/**
 * Complex arithmetic for Complex operands only. There is no ordering and no logic; equality
 * compares both parts with ==, so signed zeros are equal. Whole real exponents are exact.
 */
public class ComplexField implements FieldI {
	private static final long serialVersionUID = 330L;
	static final Complex ONE = new Complex(1, 0), ZERO = new Complex(0, 0);

	/** A complex operation. */
	protected interface Op {
		Object apply(Complex l, Complex r);
	}

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @param op the operation
	 * @return its result, or null unless both are Complex
	 */
	protected Object op(Object l, Object r, Op op) {
		return l instanceof Complex && r instanceof Complex ? op.apply((Complex) l, (Complex) r) : null;
	}

	@Override
	public Object add(Object l, Object r) { return op(l, r, Complex::add); }
	@Override
	public Object sub(Object l, Object r) { return op(l, r, Complex::sub); }
	@Override
	public Object mul(Object l, Object r) { return op(l, r, Complex::mul); }
	@Override
	public Object div(Object l, Object r) { return op(l, r, Complex::div); }
	@Override
	public Object mod(Object l, Object r) { return null; }
	@Override
	public Object pow(Object l, Object r) { return op(l, r, Complex::pow); }
	@Override
	public Object neg(Object x) { return op(x, x, (a, b) -> a.neg()); }
	@Override
	public Boolean eq(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a.re() == b.re() && a.im() == b.im()); }
	@Override
	public Boolean ne(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a.re() != b.re() || a.im() != b.im()); }
	@Override
	public Boolean gt(Object l, Object r) { return null; }
	@Override
	public Boolean ge(Object l, Object r) { return null; }
	@Override
	public Boolean lt(Object l, Object r) { return null; }
	@Override
	public Boolean le(Object l, Object r) { return null; }
	@Override
	public Boolean and(Object l, Object r) { return null; }
	@Override
	public Boolean or(Object l, Object r) { return null; }
	@Override
	public Boolean not(Object x) { return null; }
	@Override
	public Object getOne() { return ONE; }
	@Override
	public Object getZero() { return ZERO; }
}
