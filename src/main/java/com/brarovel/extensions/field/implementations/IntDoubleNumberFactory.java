package com.brarovel.extensions.field.implementations;

/**
 * Makes Integers of plain digits and Doubles of literals with a point or an exponent.
 */
public class IntDoubleNumberFactory extends AbstractNumberFactory {
	private static final long serialVersionUID = 330L;
	protected final boolean wholeToInteger;

	public IntDoubleNumberFactory() {
		this(false);
	}

	/**
	 * @param wholeToInteger whether whole decimal literals such as 3.0 or 3e2 become Integers too
	 */
	public IntDoubleNumberFactory(boolean wholeToInteger) {
		super(-1, 1, 2, 0);
		this.wholeToInteger = wholeToInteger;
	}

	@Override
	protected Object parse(String s) {
		if (s.matches("[0-9]+"))
			try {
				return Integer.valueOf(s);
			} catch (NumberFormatException e) {
				// too large: a Double
			}
		double d = Double.parseDouble(s);
		return wholeToInteger && d == (int) d ? (Object) (int) d : (Object) d;
	}
}
