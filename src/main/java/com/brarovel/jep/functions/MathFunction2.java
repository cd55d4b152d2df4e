package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * The built-in functions of two numbers: atan2(y,x), complex(re,im) and polar(r,theta).
 */
public class MathFunction2 extends BinaryFunction {
	private static final long serialVersionUID = 330L;

	/** The functions. */
	public enum Kind {
		ATAN2, COMPLEX, POLAR
	}

	protected final Kind kind;

	/** @param kind the function */
	public MathFunction2(Kind kind) {
		this.kind = kind;
	}

	/**
	 * @param l the first argument
	 * @param r the second argument
	 * @return atan2(l,r), the only real one
	 */
	public double apply(double l, double r) {
		return Math.atan2(l, r);
	}

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (!(l instanceof Number && r instanceof Number))
			throw new IllegalParameterException(this, l, r);
		double x = ((Number) l).doubleValue(), y = ((Number) r).doubleValue();
		switch (kind) {
		case ATAN2: return apply(x, y);
		case COMPLEX: return new Complex(x, y);
		default: return Complex.polarValueOf(x, y);
		}
	}
}
