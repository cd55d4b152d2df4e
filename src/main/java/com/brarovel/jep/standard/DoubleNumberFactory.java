/*
 * Turns parsed literals and Java numbers into Double objects, so evaluation sees a single real
 * type, while Complex values pass through unchanged. The constants zero, one, two and minus one
 * are shared Double instances. The factory holds no changing state: init does nothing and the
 * instance serves as its own lightweight copy.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;

/**
 * Makes every number a Double.
 */
public class DoubleNumberFactory implements NumberFactory {
	private static final long serialVersionUID = 330L;
	/**
	 * Double is immutable, so the getters and createNumber(boolean) can hand out these same
	 * objects on every call.
	 */
	private static final Double ZERO = 0.0, ONE = 1.0, TWO = 2.0, MINUS_ONE = -1.0;

	/** Reads any Double.toString form and literals such as "3." or "1.2e-10". */
	@Override
	public Object createNumber(String value) throws ParseException {
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			// Text Double.valueOf rejects, such as "1,5", becomes a ParseException naming the
			// text.
			throw new ParseException("Not a number: " + value);
		}
	}

	@Override
	public Object createNumber(double value) {
		return value;
	}

	@Override
	public Object createNumber(int value) {
		return (double) value;
	}

	@Override
	public Object createNumber(short value) {
		return (double) value;
	}

	@Override
	public Object createNumber(long value) {
		// Longs above 2^53 lose precision here: 2^53+1 comes back as 2^53.
		return (double) value;
	}

	@Override
	public Object createNumber(float value) {
		return (double) value;
	}

	@Override
	public Object createNumber(boolean value) {
		// Booleans map to numbers: true gives 1.0, false gives 0.0.
		return value ? ONE : ZERO;
	}

	@Override
	public Object createNumber(Number value) {
		return value.doubleValue();
	}

	/** @return the value unchanged */
	@Override
	public Object createNumber(Complex value) {
		return value;
	}

	@Override
	public Object getMinusOne() {
		return MINUS_ONE;
	}

	@Override
	public Object getOne() {
		return ONE;
	}

	@Override
	public Object getTwo() {
		return TWO;
	}

	@Override
	public Object getZero() {
		return ZERO;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
