package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;

/**
 * Double arithmetic with Java semantics, for Double operands only. Logical operations are not
 * handled.
 */
public class DoubleField implements FieldI {
	private static final long serialVersionUID = 330L;

	/** A double operation. */
	protected interface Op {
		Object apply(double l, double r);
	}

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @param op the operation
	 * @return its result, or null unless both are Doubles
	 */
	protected Object op(Object l, Object r, Op op) {
		return l instanceof Double && r instanceof Double ? op.apply((Double) l, (Double) r) : null;
	}

	@Override
	public Object add(Object l, Object r) { return op(l, r, (a, b) -> a + b); }
	@Override
	public Object sub(Object l, Object r) { return op(l, r, (a, b) -> a - b); }
	@Override
	public Object mul(Object l, Object r) { return op(l, r, (a, b) -> a * b); }
	@Override
	public Object div(Object l, Object r) { return op(l, r, (a, b) -> a / b); }
	@Override
	public Object mod(Object l, Object r) { return op(l, r, (a, b) -> a % b); }
	@Override
	public Object pow(Object l, Object r) { return op(l, r, Math::pow); }
	@Override
	public Object neg(Object x) { return op(x, x, (a, b) -> -a); }
	@Override
	public Boolean eq(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a == b); }
	@Override
	public Boolean ne(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a != b); }
	@Override
	public Boolean gt(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a > b); }
	@Override
	public Boolean ge(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a >= b); }
	@Override
	public Boolean lt(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a < b); }
	@Override
	public Boolean le(Object l, Object r) { return (Boolean) op(l, r, (a, b) -> a <= b); }
	@Override
	public Boolean and(Object l, Object r) { return null; }
	@Override
	public Boolean or(Object l, Object r) { return null; }
	@Override
	public Boolean not(Object x) { return null; }
	@Override
	public Object getOne() { return 1.0; }
	@Override
	public Object getZero() { return 0.0; }
}
