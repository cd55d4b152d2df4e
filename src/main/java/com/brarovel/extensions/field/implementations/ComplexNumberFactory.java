package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.standard.Complex;

/**
 * Makes Complex numbers with a zero imaginary part of every literal.
 */
public class ComplexNumberFactory extends AbstractNumberFactory {
	private static final long serialVersionUID = 330L;

	public ComplexNumberFactory() {
		super(new Complex(-1, 0), new Complex(1, 0), new Complex(2, 0), new Complex(0, 0));
	}

	@Override
	protected Object parse(String s) {
		return new Complex(Double.parseDouble(s), 0);
	}

	@Override
	public Object createNumber(Complex value) {
		return value;
	}
}
