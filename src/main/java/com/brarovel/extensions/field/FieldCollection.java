package com.brarovel.extensions.field;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.EvaluationException;

/**
 * A list of fields: each operation asks them in the order they were added and returns the first
 * answer that is not null, or null when none answers.
 */
public class FieldCollection implements FieldI {
	private static final long serialVersionUID = 330L;
	protected final List<FieldI> fields = new ArrayList<FieldI>();

	public FieldCollection() {
	}

	public FieldCollection(FieldI... fields) {
		for (FieldI f : fields)
			addField(f);
	}

	/**
	 * Adds a field after those already present.
	 * @param f the field
	 */
	public void addField(FieldI f) {
		fields.add(f);
	}

	/** An operation asked of one field. */
	protected interface Op {
		Object apply(FieldI f) throws EvaluationException;
	}

	/**
	 * @param op an operation
	 * @return the first non-null answer of the fields, or null
	 * @throws EvaluationException from a field
	 */
	protected Object first(Op op) throws EvaluationException {
		for (FieldI f : fields) {
			Object res = op.apply(f);
			if (res != null)
				return res;
		}
		return null;
	}

	@Override
	public Object add(Object l, Object r) throws EvaluationException { return first(f -> f.add(l, r)); }
	@Override
	public Object sub(Object l, Object r) throws EvaluationException { return first(f -> f.sub(l, r)); }
	@Override
	public Object mul(Object l, Object r) throws EvaluationException { return first(f -> f.mul(l, r)); }
	@Override
	public Object div(Object l, Object r) throws EvaluationException { return first(f -> f.div(l, r)); }
	@Override
	public Object mod(Object l, Object r) throws EvaluationException { return first(f -> f.mod(l, r)); }
	@Override
	public Object pow(Object l, Object r) throws EvaluationException { return first(f -> f.pow(l, r)); }
	@Override
	public Object neg(Object x) throws EvaluationException { return first(f -> f.neg(x)); }
	@Override
	public Boolean eq(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.eq(l, r)); }
	@Override
	public Boolean ne(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.ne(l, r)); }
	@Override
	public Boolean gt(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.gt(l, r)); }
	@Override
	public Boolean ge(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.ge(l, r)); }
	@Override
	public Boolean lt(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.lt(l, r)); }
	@Override
	public Boolean le(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.le(l, r)); }
	@Override
	public Boolean and(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.and(l, r)); }
	@Override
	public Boolean or(Object l, Object r) throws EvaluationException { return (Boolean) first(f -> f.or(l, r)); }
	@Override
	public Boolean not(Object x) throws EvaluationException { return (Boolean) first(f -> f.not(x)); }

	@Override
	public Object getOne() {
		for (FieldI f : fields)
			if (f.getOne() != null)
				return f.getOne();
		return null;
	}

	@Override
	public Object getZero() {
		for (FieldI f : fields)
			if (f.getZero() != null)
				return f.getZero();
		return null;
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
