package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Negation of a number (as a double), a complex number or a vector.
 */
public class UMinus extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object a) throws EvaluationException {
		if (a instanceof Number)
			return -((Number) a).doubleValue();
		if (a instanceof Complex)
			return ((Complex) a).neg();
		if (a instanceof Vector)
			return Values.elementwise(this, a, null, (x, y) -> eval(x));
		throw new IllegalParameterException(this, 0, a);
	}
}
