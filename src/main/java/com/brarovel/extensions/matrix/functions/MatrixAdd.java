package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.matrix.MatrixFieldI;

/**
 * The function of two or more arguments adding them with a matrix field.
 */
public class MatrixAdd extends MatrixOperator {
	private static final long serialVersionUID = 330L;

	/** @param field the field */
	public MatrixAdd(MatrixFieldI field) {
		super(field, null, ADD);
	}
}
