package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.NumberToDoubleDecorator;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;

/**
 * A matrix field of doubles: any Number operands, Double results, comparisons with ==.
 */
public class DoubleMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results */
	public DoubleMatrixField(MatrixFactoryI<?> fac) {
		super(fac, new NumberToDoubleDecorator(new DoubleField()));
	}
}
