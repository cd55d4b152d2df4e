package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Powers of numbers (as doubles) and complex numbers. A negative number to a fractional power
 * gives a complex number.
 */
public class Power extends BinaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number) {
			double x = ((Number) l).doubleValue(), y = ((Number) r).doubleValue();
			if (x >= 0 || y == Math.rint(y) || Double.isNaN(x) || Double.isInfinite(y))
				return Math.pow(x, y);
		}
		Complex a = Values.toComplex(l), b = Values.toComplex(r);
		if (a != null && b != null)
			return a.pow(b);
		throw new IllegalParameterException(this, l, r);
	}
}
