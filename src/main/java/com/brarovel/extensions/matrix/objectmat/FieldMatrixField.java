package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;

/**
 * A matrix field whose elements are handled by any field (or collection of fields).
 */
public class FieldMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/**
	 * @param fac the factory of the results
	 * @param field the field of the elements
	 */
	public FieldMatrixField(MatrixFactoryI<?> fac, FieldI field) {
		super(fac, field);
	}
}
