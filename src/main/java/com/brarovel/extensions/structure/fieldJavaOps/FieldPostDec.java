package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;

/** x--: subtracts one, returns the old value, in a field. */
public class FieldPostDec extends FieldIncDec {
	private static final long serialVersionUID = 330L;

	public FieldPostDec(FieldI field) {
		super(field, false, false);
	}
}
