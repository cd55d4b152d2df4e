package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.matrix.AbstractMatrixField;

/**
 * A matrix field of Complex numbers; Number operands are taken as Complex.
 */
public class ComplexMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results */
	public ComplexMatrixField(ComplexMatrixFactory fac) {
		super(fac, new NumberToComplexDecorator(new ComplexField()));
	}
}
