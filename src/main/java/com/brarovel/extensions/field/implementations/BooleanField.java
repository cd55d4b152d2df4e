/*
 * Gives Boolean operands only equality and the logical operations. Every arithmetic and ordering
 * method answers null, and so do the other methods when an operand is not a Boolean; null marks an
 * operation this field does not handle.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;

/**
 * Logic and equality on Boolean operands; everything else is left to other fields.
 */
public class BooleanField implements FieldI {
	private static final long serialVersionUID = 330L;

	/**
	 * True only when both operands are Booleans; it guards eq, ne, and and or, so their casts
	 * cannot fail.
	 */
	static boolean both(Object l, Object r) {
		return l instanceof Boolean && r instanceof Boolean;
	}

	@Override
	public Object add(Object l, Object r) { return null; }
	@Override
	public Object sub(Object l, Object r) { return null; }
	@Override
	public Object mul(Object l, Object r) { return null; }
	@Override
	public Object div(Object l, Object r) { return null; }
	@Override
	public Object mod(Object l, Object r) { return null; }
	@Override
	public Object pow(Object l, Object r) { return null; }
	@Override
	public Object neg(Object x) { return null; }
	@Override
	public Boolean eq(Object l, Object r) { return both(l, r) ? l.equals(r) : null; }
	@Override
	public Boolean ne(Object l, Object r) { return both(l, r) ? !l.equals(r) : null; }
	@Override
	public Boolean gt(Object l, Object r) { return null; }
	@Override
	public Boolean ge(Object l, Object r) { return null; }
	@Override
	public Boolean lt(Object l, Object r) { return null; }
	@Override
	public Boolean le(Object l, Object r) { return null; }
	@Override
	public Boolean and(Object l, Object r) { return both(l, r) ? (Boolean) l && (Boolean) r : null; }
	@Override
	public Boolean or(Object l, Object r) { return both(l, r) ? (Boolean) l || (Boolean) r : null; }
	@Override
	public Boolean not(Object x) { return x instanceof Boolean ? !(Boolean) x : null; }
	/**
	 * TRUE and FALSE serve as this field's one and zero.
	 */
	@Override
	public Object getOne() { return Boolean.TRUE; }
	@Override
	public Object getZero() { return Boolean.FALSE; }
}
