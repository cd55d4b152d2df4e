package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Multiplication of numbers (as doubles), complex numbers, and of a vector by a scalar.
 * Takes two or more arguments, multiplied from the left.
 */
public class Multiply extends NaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n >= 2;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		Object res = args[0];
		for (int i = 1; i < args.length; ++i)
			res = mul(res, args[i]);
		return res;
	}

	/**
	 * @param l the left operand
	 * @param r the right operand
	 * @return l*r
	 * @throws EvaluationException for operands it does not multiply
	 */
	public Object mul(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number)
			return ((Number) l).doubleValue() * ((Number) r).doubleValue();
		Complex a = Values.toComplex(l), b = Values.toComplex(r);
		if (a != null && b != null)
			return a.mul(b);
		if (l instanceof Vector ^ r instanceof Vector)
			return Values.elementwise(this, l, r, this::mul);
		throw new IllegalParameterException(this, l, r);
	}
}
