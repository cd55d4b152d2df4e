/*
 * Turns operands into truth values and hands them to the Boolean logic of the parent class; eq and
 * ne return null here.
 */
package com.brarovel.extensions.field.implementations;

/**
 * Logic on Numbers and Booleans, a non-zero number counting as true; results are Booleans.
 */
public class NumberAsBooleanField extends BooleanField {
	private static final long serialVersionUID = 330L;

	/**
	 * Anything neither Boolean nor Number gives null; testing doubleValue makes 0, 0.0 and -0.0
	 * false and NaN true.
	 */
	static Boolean truth(Object o) {
		return o instanceof Boolean ? (Boolean) o : o instanceof Number ? ((Number) o).doubleValue() != 0 : null;
	}

	@Override
	public Boolean eq(Object l, Object r) { return null; }
	@Override
	public Boolean ne(Object l, Object r) { return null; }
	@Override
	public Boolean and(Object l, Object r) { return super.and(truth(l), truth(r)); }
	@Override
	public Boolean or(Object l, Object r) { return super.or(truth(l), truth(r)); }
	@Override
	public Boolean not(Object x) { return super.not(truth(x)); }
}
