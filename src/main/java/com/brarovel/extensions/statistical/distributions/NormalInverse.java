package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * normalInv(p, mean, sd): the value below which a normal variable lies with probability p.
 */
public class NormalInverse extends NaryFunction {
	private static final long serialVersionUID = 330L;
	private static final double[] A = { -3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02,
			1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00 },
		B = { -5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02, 6.680131188771972e+01,
			-1.328068155288572e+01, 1 },
		C = { -7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00, -2.549732539343734e+00,
			4.374664141464968e+00, 2.938163982698783e+00 },
		D = { 7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00, 3.754408661907416e+00, 1 };

	public NormalInverse() {
		super(3);
	}

	private static double poly(double[] c, double x) {
		double r = 0;
		for (double d : c)
			r = r * x + d;
		return r;
	}

	/**
	 * The inverse of the standard normal distribution function: a rational approximation refined
	 * by one Halley step.
	 * @param p a probability
	 * @return z with Phi(z) = p
	 */
	public static double iscdf(double p) {
		if (p <= 0 || p >= 1)
			return p == 0 ? Double.NEGATIVE_INFINITY : p == 1 ? Double.POSITIVE_INFINITY : Double.NaN;
		double x, q = Math.min(p, 1 - p);
		if (q < 0.02425) {
			double r = Math.sqrt(-2 * Math.log(q));
			x = poly(C, r) / poly(D, r);
			if (p > 0.5)
				x = -x;
		} else {
			q = p - 0.5;
			x = poly(A, q * q) * q / poly(B, q * q);
		}
		double u = (NormalDist.Phi(x) - p) * Math.sqrt(2 * Math.PI) * Math.exp(x * x / 2);
		return x - u / (1 + x * u / 2);
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		double[] a = NormalDist.numbers("normal", args);
		return a[1] + a[2] * iscdf(a[0]);
	}
}
