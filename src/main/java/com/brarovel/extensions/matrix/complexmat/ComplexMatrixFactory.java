/*
 * Passes Complex zero and one to the superclass, and turns an operand into a Complex through
 * Values.toComplex.
 */
package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.standard.Complex;

/**
 * Makes vectors and matrices of Complex numbers; any Number given is converted.
 */
public class ComplexMatrixFactory extends ObjectMatrixFactory {
	private static final long serialVersionUID = 330L;

	public ComplexMatrixFactory() {
		super(new Complex(0), new Complex(1));
	}

	@Override
	protected Object convert(Object o) throws EvaluationException {
		Complex c = Values.toComplex(o);
		// A null from toComplex means the value has no Complex form, so it becomes an
		// EvaluationException instead of being returned.
		if (c == null)
			throw new EvaluationException("Not a number: " + o);
		return c;
	}
}
