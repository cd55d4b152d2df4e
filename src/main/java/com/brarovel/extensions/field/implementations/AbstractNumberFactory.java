/*
 * Turns every kind of input into a field number by writing it as text and passing the trimmed text
 * to the subclass's parse, so each subclass needs only one conversion. Any RuntimeException from
 * parse becomes a ParseException. Booleans map to the stored one or zero without parsing, and the
 * four constants are returned exactly as given to the constructor.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * The shared part of the field number factories: every number goes through the text form.
 */
abstract class AbstractNumberFactory implements NumberFactory {
	private static final long serialVersionUID = 330L;
	private final Object minusOne, one, two, zero;

	AbstractNumberFactory(Object minusOne, Object one, Object two, Object zero) {
		this.minusOne = minusOne;
		this.one = one;
		this.two = two;
		this.zero = zero;
	}

	/**
	 * @param s a number in text form
	 * @return the number
	 * @throws RuntimeException if it is not acceptable
	 */
	protected abstract Object parse(String s);

	@Override
	public Object createNumber(String value) throws ParseException {
		try {
			return parse(value.trim());
		} catch (RuntimeException e) {
			throw new ParseException("Cannot make a number of " + value);
		}
	}

	@Override
	public Object createNumber(double value) throws ParseException { return createNumber(Double.toString(value)); }
	@Override
	public Object createNumber(int value) throws ParseException { return createNumber(Integer.toString(value)); }
	@Override
	public Object createNumber(short value) throws ParseException { return createNumber(Short.toString(value)); }
	@Override
	public Object createNumber(long value) throws ParseException { return createNumber(Long.toString(value)); }
	/**
	 * A float is widened to double first, so the text is the double's: 0.1f becomes
	 * 0.10000000149011612.
	 */
	@Override
	public Object createNumber(float value) throws ParseException { return createNumber((double) value); }
	@Override
	public Object createNumber(boolean value) { return value ? one : zero; }

	@Override
	public Object createNumber(Number value) throws ParseException {
		// Doubles and Floats take the double path and every other Number its own toString, so a
		// BigDecimal keeps all its digits.
		return value instanceof Double || value instanceof Float ? createNumber(value.doubleValue())
				: createNumber(value.toString());
	}

	@Override
	public Object createNumber(Complex value) throws ParseException {
		// Only a purely real Complex is accepted; its real part then goes through the double path.
		if (value.im() != 0)
			throw new ParseException("Cannot make a real number of " + value);
		return createNumber(value.re());
	}

	@Override
	public Object getMinusOne() { return minusOne; }
	@Override
	public Object getOne() { return one; }
	@Override
	public Object getTwo() { return two; }
	@Override
	public Object getZero() { return zero; }

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
