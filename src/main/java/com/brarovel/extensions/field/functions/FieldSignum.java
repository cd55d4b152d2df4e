/*
 * Classifies x against the field's zero and returns one, the negation of one, or zero itself when
 * x is neither above nor below it.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * signum(x) through a field: its one, minus one or zero.
 */
public class FieldSignum extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;

	public FieldSignum(FieldI field) {
		this.field = field;
	}

	@Override
	public Object eval(Object x) throws EvaluationException {
		Object zero = field.getZero();
		if (Check.nn(field.gt(x, zero), "signum", x))
			return field.getOne();
		// Reached only when x is not above zero, so this test separates negative values from zero.
		if (field.lt(x, zero))
			return field.neg(field.getOne());
		return zero;
	}
}
