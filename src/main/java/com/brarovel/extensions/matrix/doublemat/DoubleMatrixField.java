package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;

/**
 * A matrix field of doubles: any Number operands, Double results, comparisons with ==.
 */
public class DoubleMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results */
	public DoubleMatrixField(MatrixFactoryI<?> fac) {
		super(fac, new Numbers());
	}

	/** The double field taking any Number. */
	private static class Numbers extends DoubleField {
		private static final long serialVersionUID = 330L;

		@Override
		protected Object op(Object l, Object r, Op op) {
			return l instanceof Number && r instanceof Number
					? op.apply(((Number) l).doubleValue(), ((Number) r).doubleValue()) : null;
		}
	}
}
