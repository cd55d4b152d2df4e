package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.functions.Values;

/**
 * Lets a complex field take any Number, as a complex number with that real part.
 */
public class NumberToComplexDecorator extends FieldDecorator {
	private static final long serialVersionUID = 330L;

	public NumberToComplexDecorator(FieldI parent) {
		super(parent);
	}

	@Override
	public Object convertInput(Object o) {
		return Values.toComplex(o);
	}

	@Override
	public Object convertOutput(Object o) {
		return o;
	}
}
