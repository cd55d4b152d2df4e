package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

import com.brarovel.extensions.field.FieldI;

/**
 * Turns Integer operands into BigIntegers for the parent, passing other values unchanged; results
 * that fit an int may be turned back into Integers.
 */
public class IntegerToBigIntegerDecorator extends FieldDecorator {
	private static final long serialVersionUID = 330L;
	protected final boolean smallToInteger;

	/**
	 * @param parent the parent field
	 * @param smallToInteger whether BigInteger results that fit an int become Integers
	 */
	public IntegerToBigIntegerDecorator(FieldI parent, boolean smallToInteger) {
		super(parent);
		this.smallToInteger = smallToInteger;
	}

	@Override
	public Object convertInput(Object o) {
		return o instanceof Integer ? BigInteger.valueOf((Integer) o) : o;
	}

	@Override
	public Object convertOutput(Object o) {
		return smallToInteger && o instanceof BigInteger && ((BigInteger) o).bitLength() < 32
				? ((BigInteger) o).intValue() : o;
	}
}
