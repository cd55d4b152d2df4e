/*
 * Rounds a Rational to a whole Rational by dividing its numerator by its denominator as
 * BigDecimals to zero decimal places under the stored mode; any other input is an error.
 */
package com.brarovel.extensions.field.functions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Rounds a Rational to a whole Rational with a RoundingMode.
 */
public class RationalRound extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	protected final RoundingMode mode;

	public RationalRound(RoundingMode mode) {
		this.mode = mode;
	}

	@Override
	public Object eval(Object x) throws EvaluationException {
		if (!(x instanceof Rational))
			throw new EvaluationException("Not a Rational: " + x);
		Rational r = (Rational) x;
		// Example with HALF_UP: 7/2 gives 3.5, which rounds to 4; with FLOOR, -7/2 gives -4.
		BigInteger n = new BigDecimal(r.getNumerator()).divide(new BigDecimal(r.getDenominator()), 0, mode)
				.toBigInteger();
		return new Rational(n, BigInteger.ONE);
	}
}
