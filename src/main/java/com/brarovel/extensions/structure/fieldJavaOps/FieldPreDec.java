package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;

/** --x: subtracts one, returns the new value, in a field. */
public class FieldPreDec extends FieldIncDec {
	private static final long serialVersionUID = 330L;

	public FieldPreDec(FieldI field) {
		super(field, false, true);
	}
}
