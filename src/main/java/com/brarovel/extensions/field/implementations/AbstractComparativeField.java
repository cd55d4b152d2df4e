package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * A field whose comparisons all come from one method, cmp.
 */
public abstract class AbstractComparativeField implements FieldI {
	private static final long serialVersionUID = 330L;

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @return negative, zero or positive as l is less than, equal to or greater than r; null for
	 *         operands not of this field
	 * @throws EvaluationException when they cannot be compared
	 */
	public abstract Integer cmp(Object l, Object r) throws EvaluationException;

	@Override
	public Boolean eq(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c == 0;
	}

	@Override
	public Boolean ne(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c != 0;
	}

	@Override
	public Boolean gt(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c > 0;
	}

	@Override
	public Boolean ge(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c >= 0;
	}

	@Override
	public Boolean lt(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c < 0;
	}

	@Override
	public Boolean le(Object l, Object r) throws EvaluationException {
		Integer c = cmp(l, r);
		return c == null ? null : c <= 0;
	}
}
