package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * The remainder of two numbers, as Java's % on doubles.
 */
public class Modulus extends BinaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number)
			return ((Number) l).doubleValue() % ((Number) r).doubleValue();
		throw new IllegalParameterException(this, l, r);
	}
}
