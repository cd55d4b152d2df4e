package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.misc.javaops.IncDec;

/**
 * ++ or -- on a variable (or an assignable element) with the arithmetic of a field: sets it to
 * its value plus or minus the field's one.
 */
public abstract class FieldIncDec extends IncDec {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;
	private final boolean inc;

	/**
	 * @param field the field
	 * @param inc whether one is added (else subtracted)
	 * @param prefix whether the new value is returned (else the old one)
	 */
	protected FieldIncDec(FieldI field, boolean inc, boolean prefix) {
		super(null, prefix);
		this.field = field;
		this.inc = inc;
	}

	@Override
	protected Object step(Object old) throws EvaluationException {
		Object res = inc ? field.add(old, field.getOne()) : field.sub(old, field.getOne());
		if (res == null)
			throw new EvaluationException(getName() + ": cannot change " + old + " by one");
		return res;
	}
}
