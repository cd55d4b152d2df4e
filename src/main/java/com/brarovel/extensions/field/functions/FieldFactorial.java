package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * fact(x) through a field: the product of 1, 2, ... up to x; a negative x is an error.
 */
public class FieldFactorial extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;

	public FieldFactorial(FieldI field) {
		this.field = field;
	}

	@Override
	public Object eval(Object x) throws EvaluationException {
		Object one = field.getOne(), res = one;
		if (Check.nn(field.lt(x, field.getZero()), "fact", x))
			throw new EvaluationException("fact: negative argument " + x);
		for (Object i = one; field.le(i, x); i = field.add(i, one))
			res = field.mul(res, i);
		return res;
	}
}
