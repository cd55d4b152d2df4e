/*
 * Gives the generic field plain int arithmetic: cast yields null for anything but an Integer, and
 * each operation works on unboxed ints with Java's own int rules.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Integer arithmetic with Java semantics (wrapping on overflow, truncating division), for Integer
 * operands only. Division by zero is an EvaluationException.
 */
public class IntegerField extends GenericField<Integer> {
	private static final long serialVersionUID = 330L;

	@Override
	public Integer cast(Object o) { return o instanceof Integer ? (Integer) o : null; }
	@Override
	public Integer addG(Integer l, Integer r) throws EvaluationException { return l + r; }
	@Override
	public Integer subG(Integer l, Integer r) throws EvaluationException { return l - r; }
	@Override
	public Integer negG(Integer x) throws EvaluationException { return -x; }
	@Override
	public Integer mulG(Integer l, Integer r) throws EvaluationException { return l * r; }
	/**
	 * Java division truncates toward zero, so -7 / 2 gives -3 and -7 % 2 gives -1, the remainder
	 * keeping the dividend's sign.
	 */
	@Override
	public Integer divG(Integer l, Integer r) throws EvaluationException { return l / r; }
	@Override
	public Integer modG(Integer l, Integer r) throws EvaluationException { return l % r; }
	/**
	 * The power is computed in long by squaring and then cut to int, which keeps the low 32 bits
	 * as int multiplication would: 2^31 gives -2147483648. A negative exponent throws
	 * ArithmeticException.
	 */
	@Override
	public Integer powG(Integer l, Integer r) throws EvaluationException { return (int) LongField.ipow(l, r); }
	@Override
	public Integer cmpG(Integer l, Integer r) { return l.compareTo(r); }
	@Override
	public Integer getOne() { return 1; }
	@Override
	public Integer getZero() { return 0; }
	@Override
	public Integer convertToIntE(Integer x) { return x; }
	@Override
	public Integer convertFromInt(Integer i) { return i; }
}
