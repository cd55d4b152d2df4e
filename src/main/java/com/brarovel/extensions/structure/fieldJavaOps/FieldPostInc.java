package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;

/** x++: adds one, returns the old value, in a field. */
public class FieldPostInc extends FieldIncDec {
	private static final long serialVersionUID = 330L;

	public FieldPostInc(FieldI field) {
		super(field, true, false);
	}
}
