package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * abs(x) through a field: x, or its negation when x is below zero.
 */
public class FieldAbs extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;

	public FieldAbs(FieldI field) {
		this.field = field;
	}

	@Override
	public Object eval(Object x) throws EvaluationException {
		return Check.nn(field.lt(x, field.getZero()), "abs", x) ? Check.nn(field.neg(x), "abs", x) : x;
	}
}
