package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Integer arithmetic that throws an EvaluationException on overflow, and, if asked, on a division
 * that leaves a remainder.
 */
public class ExactIntegerField extends IntegerField {
	private static final long serialVersionUID = 330L;
	protected final boolean exactDivision;

	/**
	 * @param exactDivision whether a division with a remainder is an error
	 */
	public ExactIntegerField(boolean exactDivision) {
		this.exactDivision = exactDivision;
	}

	@Override
	public Integer addG(Integer l, Integer r) { return Math.addExact(l, r); }
	@Override
	public Integer subG(Integer l, Integer r) { return Math.subtractExact(l, r); }
	@Override
	public Integer negG(Integer x) { return Math.negateExact(x); }
	@Override
	public Integer mulG(Integer l, Integer r) { return Math.multiplyExact(l, r); }

	@Override
	public Integer divG(Integer l, Integer r) throws EvaluationException {
		if (exactDivision && r != 0 && l % r != 0)
			throw new EvaluationException(l + "/" + r + " is not a whole number");
		if (l == Integer.MIN_VALUE && r == -1)
			throw new ArithmeticException("integer overflow");
		return l / r;
	}

	@Override
	public Integer powG(Integer l, Integer r) {
		if (r < 0)
			throw new ArithmeticException("Negative exponent " + r);
		if (l == 0 || l == 1)
			return r == 0 ? 1 : l;
		if (l == -1)
			return r % 2 == 0 ? 1 : -1;
		int res = 1;
		for (int i = 0; i < r; ++i)
			res = Math.multiplyExact(res, l);
		return res;
	}
}
