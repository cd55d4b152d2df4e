package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Addition of numbers (as doubles), complex numbers, vectors (element by element) and strings
 * (concatenation). Takes two or more arguments, added from the left.
 */
public class Add extends NaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n >= 2;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		Object res = args[0];
		for (int i = 1; i < args.length; ++i)
			res = add(res, args[i]);
		return res;
	}

	/**
	 * @param l the left operand
	 * @param r the right operand
	 * @return l+r
	 * @throws EvaluationException for operands it does not add
	 */
	public Object add(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number)
			return ((Number) l).doubleValue() + ((Number) r).doubleValue();
		if ((l instanceof String && r != null) || (r instanceof String && l != null))
			return l.toString() + r;
		Complex a = Values.toComplex(l), b = Values.toComplex(r);
		if (a != null && b != null)
			return a.add(b);
		if (l instanceof Vector && r instanceof Vector)
			return Values.elementwise(this, l, r, this::add);
		throw new IllegalParameterException(this, l, r);
	}
}
