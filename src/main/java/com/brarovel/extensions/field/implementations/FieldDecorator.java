package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * A field that converts its operands, hands them to a parent field and converts the result back.
 * An operand whose conversion is null makes the operation answer null.
 */
public abstract class FieldDecorator implements FieldI {
	private static final long serialVersionUID = 330L;
	protected final FieldI parent;

	public FieldDecorator(FieldI parent) {
		this.parent = parent;
	}

	/**
	 * @param o an operand
	 * @return it as the parent takes it, or null if it cannot be converted
	 * @throws EvaluationException on failure
	 */
	public abstract Object convertInput(Object o) throws EvaluationException;

	/**
	 * @param o a result of the parent
	 * @return the result to give
	 * @throws EvaluationException on failure
	 */
	public abstract Object convertOutput(Object o) throws EvaluationException;

	/** An operation of the parent. */
	protected interface Op {
		Object apply(Object l, Object r) throws EvaluationException;
	}

	/**
	 * @param l the first operand
	 * @param r the second operand
	 * @param op the parent's operation
	 * @param out whether to convert the result
	 * @return the result, or null
	 * @throws EvaluationException on failure
	 */
	protected Object op(Object l, Object r, Op op, boolean out) throws EvaluationException {
		Object a = convertInput(l), b = convertInput(r);
		if (a == null || b == null)
			return null;
		Object res = op.apply(a, b);
		return res == null || !out ? res : convertOutput(res);
	}

	@Override
	public Object add(Object l, Object r) throws EvaluationException { return op(l, r, parent::add, true); }
	@Override
	public Object sub(Object l, Object r) throws EvaluationException { return op(l, r, parent::sub, true); }
	@Override
	public Object mul(Object l, Object r) throws EvaluationException { return op(l, r, parent::mul, true); }
	@Override
	public Object div(Object l, Object r) throws EvaluationException { return op(l, r, parent::div, true); }
	@Override
	public Object mod(Object l, Object r) throws EvaluationException { return op(l, r, parent::mod, true); }
	@Override
	public Object pow(Object l, Object r) throws EvaluationException { return op(l, r, parent::pow, true); }
	@Override
	public Object neg(Object x) throws EvaluationException { return op(x, x, (a, b) -> parent.neg(a), true); }
	@Override
	public Boolean eq(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::eq, false); }
	@Override
	public Boolean ne(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::ne, false); }
	@Override
	public Boolean gt(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::gt, false); }
	@Override
	public Boolean ge(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::ge, false); }
	@Override
	public Boolean lt(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::lt, false); }
	@Override
	public Boolean le(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::le, false); }
	@Override
	public Boolean and(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::and, false); }
	@Override
	public Boolean or(Object l, Object r) throws EvaluationException { return (Boolean) op(l, r, parent::or, false); }
	@Override
	public Boolean not(Object x) throws EvaluationException { return (Boolean) op(x, x, (a, b) -> parent.not(a), false); }

	@Override
	public Object getOne() {
		return parent.getOne();
	}

	@Override
	public Object getZero() {
		return parent.getZero();
	}
}
