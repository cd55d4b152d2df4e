/*
 * Implements field arithmetic for BigDecimal operands, with every sum, difference, product,
 * quotient, remainder and power rounded to the stored MathContext. Operands of other types make
 * the GenericField wrapper answer null. ArithmeticExceptions, such as a non-terminating quotient
 * under unlimited precision, reach callers as EvaluationExceptions through that wrapper.
 */
package com.brarovel.extensions.field.implementations;

import java.math.BigDecimal;
import java.math.MathContext;

import com.brarovel.jep.EvaluationException;

/**
 * Arithmetic on BigDecimal operands, rounded to a MathContext. Comparisons ignore the scale. A
 * power needs a whole exponent.
 */
public class BigDecimalField extends GenericField<BigDecimal> {
	private static final long serialVersionUID = 330L;
	protected final MathContext mc;

	/**
	 * @param mc the precision and rounding of every result
	 */
	public BigDecimalField(MathContext mc) {
		this.mc = mc;
	}

	@Override
	public BigDecimal cast(Object o) { return o instanceof BigDecimal ? (BigDecimal) o : null; }
	@Override
	public BigDecimal addG(BigDecimal l, BigDecimal r) { return l.add(r, mc); }
	@Override
	public BigDecimal subG(BigDecimal l, BigDecimal r) { return l.subtract(r, mc); }
	@Override
	public BigDecimal negG(BigDecimal x) { return x.negate(mc); }
	@Override
	public BigDecimal mulG(BigDecimal l, BigDecimal r) { return l.multiply(r, mc); }
	@Override
	public BigDecimal divG(BigDecimal l, BigDecimal r) { return l.divide(r, mc); }
	@Override
	public BigDecimal modG(BigDecimal l, BigDecimal r) { return l.remainder(r, mc); }
	@Override
	public BigDecimal powG(BigDecimal l, BigDecimal r) throws EvaluationException { return l.pow(convertToIntE(r), mc); }
	/**
	 * compareTo ignores scale, so 2.0 and 2.00 compare as equal, while equals would tell them
	 * apart.
	 */
	@Override
	public Integer cmpG(BigDecimal l, BigDecimal r) { return l.compareTo(r); }
	@Override
	public BigDecimal getOne() { return BigDecimal.ONE; }
	@Override
	public BigDecimal getZero() { return BigDecimal.ZERO; }

	@Override
	public Integer convertToIntE(BigDecimal x) throws EvaluationException {
		try {
			// Throws for any fraction or any value outside int range, for example 2.5 or
			// 3000000000; 2.0 passes as 2.
			return x.intValueExact();
		} catch (ArithmeticException e) {
			throw new EvaluationException(x + " is not an int");
		}
	}

	@Override
	public BigDecimal convertFromInt(Integer i) { return BigDecimal.valueOf(i); }
}
