package com.brarovel.jep.functions;

import java.util.Arrays;
import java.util.Vector;

import com.brarovel.jep.EvaluationException;

/**
 * Builds a list [a,b,...] as a java.util.Vector of its arguments.
 */
public class List extends NaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object... args) throws EvaluationException {
		return new Vector<Object>(Arrays.asList(args));
	}
}
