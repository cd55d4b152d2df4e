/*
 * eval takes one value of any type and returns that same object unchanged.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Unary plus: returns its argument.
 */
public class UPlus extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object a) throws EvaluationException {
		return a;
	}
}
