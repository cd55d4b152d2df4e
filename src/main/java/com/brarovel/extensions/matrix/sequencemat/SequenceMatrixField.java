package com.brarovel.extensions.matrix.sequencemat;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.objectmat.SimpleMatrixField;

/**
 * A matrix field for SequenceMatrixFactory: scalars as with the standard operators.
 */
public class SequenceMatrixField extends SimpleMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results */
	public SequenceMatrixField(MatrixFactoryI<?> fac) {
		super(fac);
	}
}
