package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;

/** ++x: adds one, returns the new value, in a field. */
public class FieldPreInc extends FieldIncDec {
	private static final long serialVersionUID = 330L;

	public FieldPreInc(FieldI field) {
		super(field, true, true);
	}
}
