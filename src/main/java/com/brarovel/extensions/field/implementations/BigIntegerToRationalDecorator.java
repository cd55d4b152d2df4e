package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

import com.brarovel.extensions.field.FieldI;

/**
 * Lets a rational field take BigIntegers; whole results may be turned back into BigIntegers.
 */
public class BigIntegerToRationalDecorator extends FieldDecorator {
	private static final long serialVersionUID = 330L;
	protected final boolean wholeToBigInteger;

	/**
	 * @param parent a rational field
	 * @param wholeToBigInteger whether whole results become BigIntegers
	 */
	public BigIntegerToRationalDecorator(FieldI parent, boolean wholeToBigInteger) {
		super(parent);
		this.wholeToBigInteger = wholeToBigInteger;
	}

	@Override
	public Object convertInput(Object o) {
		return o instanceof BigInteger ? new Rational((BigInteger) o, BigInteger.ONE) : o instanceof Rational ? o : null;
	}

	@Override
	public Object convertOutput(Object o) {
		return wholeToBigInteger && o instanceof Rational && ((Rational) o).isInteger() ? ((Rational) o).getNumerator() : o;
	}
}
