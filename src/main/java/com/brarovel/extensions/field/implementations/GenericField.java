package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * A field of one Java type T: each operation casts both operands to T, answers null if either is
 * not a T, and otherwise calls the typed method. ArithmeticExceptions become EvaluationExceptions.
 * @param <T> the type of the elements
 */
public abstract class GenericField<T> extends AbstractComparativeField {
	private static final long serialVersionUID = 330L;

	/**
	 * @param o a value
	 * @return it as a T, or null if it is not one
	 */
	public abstract T cast(Object o);
	public abstract T addG(T l, T r) throws EvaluationException;
	public abstract T subG(T l, T r) throws EvaluationException;
	public abstract T negG(T x) throws EvaluationException;
	public abstract T mulG(T l, T r) throws EvaluationException;
	public abstract T divG(T l, T r) throws EvaluationException;
	public abstract T modG(T l, T r) throws EvaluationException;
	public abstract T powG(T l, T r) throws EvaluationException;
	public abstract Integer cmpG(T l, T r) throws EvaluationException;
	@Override
	public abstract T getOne();
	@Override
	public abstract T getZero();

	/**
	 * @param x an element
	 * @return its value as an int
	 * @throws EvaluationException if it is not a whole number in int range
	 */
	public abstract Integer convertToIntE(T x) throws EvaluationException;

	/**
	 * @param i an int
	 * @return the element of that value
	 * @throws EvaluationException if there is none
	 */
	public abstract T convertFromInt(Integer i) throws EvaluationException;

	/** A typed binary operation. */
	protected interface Op<T> {
		Object apply(T l, T r) throws EvaluationException;
	}

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @param op the typed operation
	 * @return its result, or null when an operand is not a T
	 * @throws EvaluationException on an arithmetic fault
	 */
	protected Object op(Object l, Object r, Op<T> op) throws EvaluationException {
		T a = cast(l), b = cast(r);
		if (a == null || b == null)
			return null;
		try {
			return op.apply(a, b);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	@Override
	public Object add(Object l, Object r) throws EvaluationException { return op(l, r, this::addG); }
	@Override
	public Object sub(Object l, Object r) throws EvaluationException { return op(l, r, this::subG); }
	@Override
	public Object mul(Object l, Object r) throws EvaluationException { return op(l, r, this::mulG); }
	@Override
	public Object div(Object l, Object r) throws EvaluationException { return op(l, r, this::divG); }
	@Override
	public Object mod(Object l, Object r) throws EvaluationException { return op(l, r, this::modG); }
	@Override
	public Object pow(Object l, Object r) throws EvaluationException { return op(l, r, this::powG); }
	@Override
	public Object neg(Object x) throws EvaluationException { return op(x, x, (a, b) -> negG(a)); }
	@Override
	public Integer cmp(Object l, Object r) throws EvaluationException { return (Integer) op(l, r, this::cmpG); }

	@Override
	public Boolean and(Object l, Object r) throws EvaluationException { return null; }
	@Override
	public Boolean or(Object l, Object r) throws EvaluationException { return null; }
	@Override
	public Boolean not(Object x) throws EvaluationException { return null; }
}
