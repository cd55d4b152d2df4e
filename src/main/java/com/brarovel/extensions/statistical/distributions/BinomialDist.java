package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * binomPdf(k, n, p): the probability of k successes in n trials of probability p; or, cumulative,
 * of at most k successes.
 */
public class BinomialDist extends NaryFunction {
	private static final long serialVersionUID = 330L;
	protected final boolean cumulative;

	/**
	 * @param cumulative whether to give P(X &lt;= k) rather than P(X = k)
	 */
	public BinomialDist(boolean cumulative) {
		super(3);
		this.cumulative = cumulative;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		double[] a = NormalDist.numbers("binomial", args);
		int k = (int) a[0], n = (int) a[1];
		if (a[2] == 1)
			return k == n || cumulative && k > n ? 1.0 : 0.0;
		double p = a[2], term = Math.pow(1 - p, n), res = k == 0 || cumulative ? term : 0;
		for (int i = 1; i <= k && i <= n; ++i) {
			term *= (n - i + 1) / (double) i * p / (1 - p);
			res = cumulative || i == k ? res + term : res;
		}
		return k < 0 ? 0.0 : res;
	}
}
