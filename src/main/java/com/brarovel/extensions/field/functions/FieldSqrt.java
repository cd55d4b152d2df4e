package com.brarovel.extensions.field.functions;

import java.math.BigDecimal;
import java.math.MathContext;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * sqrt(x) through a field by a fixed number of Newton steps y = (y + x/y)/2. The start is the
 * double square root for Doubles and BigDecimals, and that rounded to 4 digits for Rationals, so
 * that their numerators and denominators stay small. The steps stop early once the value no
 * longer changes, for a Rational once its double value no longer changes.
 */
public class FieldSqrt extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;
	protected final int iterations;

	/**
	 * @param field the field
	 * @param iterations the number of Newton steps
	 */
	public FieldSqrt(FieldI field, int iterations) {
		this.field = field;
		this.iterations = iterations;
	}

	@Override
	public Object eval(Object x) throws EvaluationException {
		Object zero = field.getZero(), one = field.getOne();
		if (Check.nn(field.eq(x, zero), "sqrt", x))
			return zero;
		if (Boolean.TRUE.equals(field.lt(x, zero)))
			throw new EvaluationException("sqrt: negative argument " + x);
		Object two = field.add(one, one), y = one;
		double s = x instanceof Number ? Math.sqrt(((Number) x).doubleValue()) : 0;
		if (s > 0 && Double.isFinite(s))
			y = x instanceof Double ? (Object) s : x instanceof BigDecimal ? new BigDecimal(s)
					: x instanceof Rational ? Rational.valueOf(new BigDecimal(s, new MathContext(4))) : one;
		for (int i = 0; i < iterations; ++i) {
			Object z = Check.nn(field.div(field.add(y, field.div(x, y)), two), "sqrt", x);
			if (Boolean.TRUE.equals(field.eq(z, y))
					|| z instanceof Rational && y instanceof Rational && ((Rational) z).doubleValue() == ((Rational) y).doubleValue())
				return z;
			y = z;
		}
		return y;
	}

	@Override
	public String toString() {
		return "sqrt by " + iterations + " Newton steps in " + field;
	}
}
