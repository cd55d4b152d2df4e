package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;

/**
 * A list of fields, matrix fields or plain ones: each operation returns the first answer that is not null.
 */
public class MatrixFieldCollection extends FieldCollection implements MatrixFieldI {
	private static final long serialVersionUID = 330L;

	public MatrixFieldCollection() {
	}

	public MatrixFieldCollection(FieldI... fields) {
		super(fields);
	}
}
