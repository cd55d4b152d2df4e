/*
 * Subtracts two operands, trying plain doubles first, then complex numbers, then two same-sized
 * vectors element by element.
 */
package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Subtraction of numbers (as doubles), complex numbers and vectors (element by element).
 */
public class Subtract extends BinaryFunction {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number)
			return ((Number) l).doubleValue() - ((Number) r).doubleValue();
		// A Number paired with a Complex is widened here; vectors give null, so they fall through.
		Complex a = Values.toComplex(l), b = Values.toComplex(r);
		if (a != null && b != null)
			return a.sub(b);
		// Recursing through eval lets nested vectors subtract; a vector with a scalar reaches the
		// throw.
		if (l instanceof Vector && r instanceof Vector)
			return Values.elementwise(this, l, r, this::eval);
		throw new IllegalParameterException(this, l, r);
	}
}
