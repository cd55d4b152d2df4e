/*
 * Answers the zero, one and negative tests of TreeUtils by comparing against the field's zero and
 * one through its eq and lt. When the field returns null, the inherited test is used instead.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.extensions.field.FieldI;

/**
 * Tree utilities whose zero, one and sign tests use a field.
 */
public class FieldTreeUtils extends TreeUtils {
	private static final long serialVersionUID = 330L;
	protected FieldI field;

	public FieldTreeUtils(FieldI field) {
		this.field = field;
	}

	public FieldI getField() {
		return field;
	}

	/**
	 * Kind 0 tests zero, 1 tests one and any other kind tests below zero. An exception from the
	 * field counts as false rather than falling back.
	 */
	private Boolean test(int kind, Object value) {
		try {
			switch (kind) {
			case 0: return field.eq(value, field.getZero());
			case 1: return field.eq(value, field.getOne());
			default: return field.lt(value, field.getZero());
			}
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}

	@Override
	public boolean isZero(Object value) {
		Boolean b = test(0, value);
		return b == null ? super.isZero(value) : b;
	}

	@Override
	public boolean isOne(Object value) {
		Boolean b = test(1, value);
		return b == null ? super.isOne(value) : b;
	}

	@Override
	public boolean isNegative(Object value) {
		Boolean b = test(2, value);
		return b == null ? super.isNegative(value) : b;
	}
}
