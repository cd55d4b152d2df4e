package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Long arithmetic with Java semantics, for Long operands only.
 */
public class LongField implements FieldI {
	private static final long serialVersionUID = 330L;

	/** A long operation. */
	protected interface Op {
		Object apply(long l, long r);
	}

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @param op the operation
	 * @return its result, or null unless both are Longs
	 * @throws EvaluationException on division by zero
	 */
	protected Object op(Object l, Object r, Op op) throws EvaluationException {
		if (!(l instanceof Long && r instanceof Long))
			return null;
		try {
			return op.apply((Long) l, (Long) r);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	@Override
	public Object add(Object l, Object r) throws EvaluationException { return op(l, r, (a, b) -> a + b); }
	@Override
	public Object sub(Object l, Object r) throws EvaluationException { return op(l, r, (a, b) -> a - b); }
	@Override
	public Object mul(Object l, Object r) throws EvaluationException { return op(l, r, (a, b) -> a * b); }
	@Override
	public Object div(Object l, Object r) throws EvaluationException { return op(l, r, (a, b) -> a / b); }
	@Override
	public Object mod(Object l, Object r) throws EvaluationException { return op(l, r, (a, b) -> a % b); }
	@Override
	public Object pow(Object l, Object r) throws EvaluationException {
		return op(l, r, LongField::ipow);
	}

	/** a to the power b, b not negative, by squaring; wraps on overflow. */
	static long ipow(long a, long b) {
		if (b < 0)
			throw new ArithmeticException("Negative exponent " + b);
		long res = 1;
		for (; b > 0; b >>= 1, a *= a)
			if ((b & 1) != 0)
				res *= a;
		return res;
	}
	@Override
	public Object neg(Object x) throws EvaluationException { return op(x, x, (a, b) -> -a); }
	@Override
	public Boolean eq(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a == b); }
	@Override
	public Boolean ne(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a != b); }
	@Override
	public Boolean gt(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a > b); }
	@Override
	public Boolean ge(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a >= b); }
	@Override
	public Boolean lt(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a < b); }
	@Override
	public Boolean le(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, (a, b) -> a <= b); }
	@Override
	public Boolean and(Object l, Object r) { return null; }
	@Override
	public Boolean or(Object l, Object r) { return null; }
	@Override
	public Boolean not(Object x) { return null; }
	@Override
	public Object getOne() { return 1L; }
	@Override
	public Object getZero() { return 0L; }
}
