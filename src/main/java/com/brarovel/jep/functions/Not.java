package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Logical not of a Boolean or a number (non-zero is true).
 */
public class Not extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object a) throws EvaluationException {
		return !Values.isTrue(this, a);
	}
}
