package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.standard.Complex;

/**
 * A matrix field of Complex numbers; Number operands are taken as Complex.
 */
public class ComplexMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results */
	public ComplexMatrixField(ComplexMatrixFactory fac) {
		super(fac, new Numbers());
	}

	/** The complex field taking any Number. */
	private static class Numbers extends ComplexField {
		private static final long serialVersionUID = 330L;

		@Override
		protected Object op(Object l, Object r, Op op) {
			Complex a = Values.toComplex(l), b = Values.toComplex(r);
			return a != null && b != null ? op.apply(a, b) : null;
		}
	}
}
