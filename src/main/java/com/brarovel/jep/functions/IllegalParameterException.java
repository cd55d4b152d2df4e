package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * Thrown by a function given an argument of a type or value it does not take.
 */
public class IllegalParameterException extends EvaluationException {
	private static final long serialVersionUID = 330L;

	/**
	 * @param fun the function
	 * @param argIndex the index of the argument, from 0
	 * @param arg the argument
	 */
	public IllegalParameterException(PostfixMathCommandI fun, int argIndex, Object arg) {
		super("Illegal argument " + argIndex + " for " + name(fun) + ": " + describe(arg));
	}

	/**
	 * @param fun the function
	 * @param l the left argument
	 * @param r the right argument
	 */
	public IllegalParameterException(PostfixMathCommandI fun, Object l, Object r) {
		super("Illegal arguments for " + name(fun) + ": " + describe(l) + " and " + describe(r));
	}

	private static String name(PostfixMathCommandI fun) {
		return fun.getName() != null ? fun.getName() : fun.getClass().getSimpleName();
	}

	private static String describe(Object o) {
		return o == null ? "null" : o + " (" + o.getClass().getSimpleName() + ")";
	}
}
