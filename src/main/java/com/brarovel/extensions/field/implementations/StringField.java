/*
 * Gives Strings an addition and an ordering for the comparative parent; every other operation
 * returns null, as do getOne and getZero.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Strings: + concatenates, comparisons are lexical; other operations are not handled.
 */
public class StringField extends AbstractComparativeField {
	private static final long serialVersionUID = 330L;

	@Override
	public Integer cmp(Object l, Object r) throws EvaluationException {
		// String.compareTo orders by UTF-16 code units, so "Z" sorts before "a"; a String paired
		// with a Number gives null.
		return l instanceof String && r instanceof String ? ((String) l).compareTo((String) r) : null;
	}

	@Override
	public Object add(Object l, Object r) { return l instanceof String && r instanceof String ? (String) l + r : null; }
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
	public Boolean and(Object l, Object r) { return null; }
	@Override
	public Boolean or(Object l, Object r) { return null; }
	@Override
	public Boolean not(Object x) { return null; }
	@Override
	public Object getOne() { return null; }
	@Override
	public Object getZero() { return null; }
}
