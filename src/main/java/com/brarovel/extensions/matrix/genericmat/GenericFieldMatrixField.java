package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.field.implementations.GenericField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;

/**
 * A matrix field whose elements belong to a generic field, such as Rational.
 * @param <E> the element type
 */
public class GenericFieldMatrixField<E> extends FieldMatrixField {
	private static final long serialVersionUID = 330L;

	/**
	 * @param fac the factory of the results
	 * @param field the field of the elements
	 */
	public GenericFieldMatrixField(MatrixFactoryI<E> fac, GenericField<E> field) {
		super(fac, field);
	}
}
