package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Long arithmetic with Java semantics (wrapping on overflow, truncating division), for Long
 * operands only. Division by zero is an EvaluationException.
 */
public class LongField extends GenericField<Long> {
	private static final long serialVersionUID = 330L;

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
	public Long cast(Object o) { return o instanceof Long ? (Long) o : null; }
	@Override
	public Long addG(Long l, Long r) { return l + r; }
	@Override
	public Long subG(Long l, Long r) { return l - r; }
	@Override
	public Long negG(Long x) { return -x; }
	@Override
	public Long mulG(Long l, Long r) { return l * r; }
	@Override
	public Long divG(Long l, Long r) { return l / r; }
	@Override
	public Long modG(Long l, Long r) { return l % r; }
	@Override
	public Long powG(Long l, Long r) { return ipow(l, r); }
	@Override
	public Integer cmpG(Long l, Long r) { return l.compareTo(r); }
	@Override
	public Long getOne() { return 1L; }
	@Override
	public Long getZero() { return 0L; }

	@Override
	public Integer convertToIntE(Long x) throws EvaluationException {
		if (x != x.intValue())
			throw new EvaluationException(x + " is not an int");
		return x.intValue();
	}

	@Override
	public Long convertFromInt(Integer i) { return (long) i; }
}
