/*
 * Passes Double zero and one to the superclass and converts an operand to a Double by doubleValue.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.EvaluationException;

/**
 * Makes vectors and matrices of Doubles; any Number given is converted.
 */
public class DoubleMatrixFactory extends ObjectMatrixFactory {
	private static final long serialVersionUID = 330L;

	public DoubleMatrixFactory() {
		super(0.0, 1.0);
	}

	@Override
	protected Object convert(Object o) throws EvaluationException {
		// An Integer 3 gives 3.0; a Complex or a Boolean is not a Number and is rejected.
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		throw new EvaluationException("Not a number: " + o);
	}
}
