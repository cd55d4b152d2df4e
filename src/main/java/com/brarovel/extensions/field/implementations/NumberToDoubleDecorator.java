package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;

/**
 * Lets a double field take any Number, as a Double.
 */
public class NumberToDoubleDecorator extends FieldDecorator {
	private static final long serialVersionUID = 330L;

	public NumberToDoubleDecorator(FieldI parent) {
		super(parent);
	}

	@Override
	public Object convertInput(Object o) {
		return o instanceof Number ? Double.valueOf(((Number) o).doubleValue()) : null;
	}

	@Override
	public Object convertOutput(Object o) {
		return o;
	}
}
