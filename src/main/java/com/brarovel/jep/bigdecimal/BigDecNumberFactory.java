/*
 * Converts each value handed to a Jep into a BigDecimal. Text and doubles are rounded to the
 * MathContext given at construction, while whole numbers and booleans stay exact. Complex values
 * are accepted only when their imaginary part is zero. The context is the only state, so the
 * factory returns itself as its light weight instance.
 */
package com.brarovel.jep.bigdecimal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * Makes every number a BigDecimal. Literals keep their scale ("1.5" has scale 1, "2" scale 0).
 */
public class BigDecNumberFactory implements NumberFactory {
	private static final long serialVersionUID = 330L;
	private final MathContext mc;

	/** @param mc the precision and rounding of numbers made from text and doubles */
	public BigDecNumberFactory(MathContext mc) {
		this.mc = mc;
	}

	@Override
	public Object createNumber(String value) throws ParseException {
		try {
			// Rounds to the context's precision: with precision 2 and HALF_EVEN rounding, "1.25"
			// becomes 1.2. Malformed text raises NumberFormatException, which is reported as a
			// ParseException.
			return new BigDecimal(value, mc);
		} catch (NumberFormatException e) {
			throw new ParseException("Not a number: " + value);
		}
	}

	@Override
	public Object createNumber(double value) throws ParseException {
		try {
			// valueOf goes through the double's shortest decimal string, so 0.1 gives 0.1 rather
			// than its long binary expansion. NaN and infinities throw NumberFormatException.
			return BigDecimal.valueOf(value).round(mc);
		} catch (NumberFormatException e) {
			throw new ParseException("Not a finite number: " + value);
		}
	}

	@Override
	public Object createNumber(int value) {
		// Whole numbers are exact and are not rounded to the context.
		return BigDecimal.valueOf(value);
	}

	@Override
	public Object createNumber(short value) {
		return BigDecimal.valueOf(value);
	}

	@Override
	public Object createNumber(long value) {
		return BigDecimal.valueOf(value);
	}

	@Override
	public Object createNumber(float value) throws ParseException {
		return createNumber((double) value);
	}

	@Override
	public Object createNumber(boolean value) {
		return value ? BigDecimal.ONE : BigDecimal.ZERO;
	}

	@Override
	public Object createNumber(Number value) throws ParseException {
		if (value instanceof BigDecimal)
			return value;
		if (value instanceof BigInteger)
			return new BigDecimal((BigInteger) value);
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
			return BigDecimal.valueOf(value.longValue());
		// Float, Double and other Number types go through their double value, so they are rounded
		// to the context.
		return createNumber(value.doubleValue());
	}

	/** @throws ParseException when the number is not real */
	@Override
	public Object createNumber(Complex value) throws ParseException {
		if (value.im() != 0)
			throw new ParseException("Not a real number: " + value);
		// Only the real part is kept, and it is rounded like any double.
		return createNumber(value.re());
	}

	@Override
	public Object getMinusOne() {
		return BigDecimal.valueOf(-1);
	}

	@Override
	public Object getOne() {
		return BigDecimal.ONE;
	}

	@Override
	public Object getTwo() {
		return BigDecimal.valueOf(2);
	}

	@Override
	public Object getZero() {
		return BigDecimal.ZERO;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
