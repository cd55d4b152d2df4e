package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * normalCdf(x, mean, sd) or normalPdf(x, mean, sd) of a normal distribution.
 */
public class NormalDist extends NaryFunction {
	private static final long serialVersionUID = 330L;

	/** The density or the cumulative distribution. */
	public enum Type { PDF, CDF }

	protected final Type type;

	public NormalDist(Type type) {
		super(3);
		this.type = type;
	}

	/**
	 * The standard normal distribution function, by its Taylor series (absolute error about 1e-15).
	 * @param x a value
	 * @return P(Z &lt;= x)
	 */
	public static double Phi(double x) {
		if (x < -8)
			return 0;
		if (x > 8)
			return 1;
		double s = x, t = 0, b = x, q = x * x;
		for (int i = 3; s != t; i += 2) {
			t = s;
			b *= q / i;
			s = t + b;
		}
		return 0.5 + s * Math.exp(-0.5 * q) / Math.sqrt(2 * Math.PI);
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		double[] a = numbers("normal", args);
		double z = (a[0] - a[1]) / a[2];
		return type == Type.CDF ? Phi(z) : Math.exp(-0.5 * z * z) / (a[2] * Math.sqrt(2 * Math.PI));
	}

	/**
	 * @param name the distribution, for the message
	 * @param args the arguments
	 * @return them as doubles
	 * @throws EvaluationException when one is not a Number
	 */
	static double[] numbers(String name, Object[] args) throws EvaluationException {
		double[] a = new double[args.length];
		for (int i = 0; i < a.length; ++i) {
			if (!(args[i] instanceof Number))
				throw new EvaluationException(name + ": not a number " + args[i]);
			a[i] = ((Number) args[i]).doubleValue();
		}
		return a;
	}
}
