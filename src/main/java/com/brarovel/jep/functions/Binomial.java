package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * The binomial coefficient binom(n,k) = n!/(k!(n-k)!) of whole numbers, as a double.
 */
public class Binomial extends BinaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		int n = Values.toInt(this, l), k = Values.toInt(this, r);
		if (n < 0 || k < 0 || k > n)
			throw new IllegalParameterException(this, l, r);
		double res = 1;
		for (int i = 1; i <= k; ++i)
			res = res * (n - k + i) / i;
		return Math.rint(res);
	}
}
