package com.brarovel.extensions.field.implementations;

import java.math.BigDecimal;

/**
 * Makes Integers of whole literals; other literals are parse errors.
 */
public class IntegerNumberFactory extends AbstractNumberFactory {
	private static final long serialVersionUID = 330L;

	public IntegerNumberFactory() {
		super(-1, 1, 2, 0);
	}

	@Override
	protected Object parse(String s) {
		return new BigDecimal(s).intValueExact();
	}
}
