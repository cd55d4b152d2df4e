/*
 * Exposes the field's pow as a two-argument function; whether the exponent must be whole or
 * non-negative is left to the field in use.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * pow(x,y) through a field.
 */
public class FieldPower extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;

	public FieldPower(FieldI field) {
		this.field = field;
	}

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		return Check.nn(field.pow(l, r), "pow", l);
	}
}
