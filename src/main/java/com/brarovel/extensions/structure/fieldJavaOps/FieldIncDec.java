package com.brarovel.extensions.structure.fieldJavaOps;

import java.util.Stack;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.functions.Assign;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * ++ or -- on a variable (or an assignable element) with the arithmetic of a field: sets it to
 * its value plus or minus the field's one.
 */
public abstract class FieldIncDec extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;
	private final boolean inc, prefix;

	/**
	 * @param field the field
	 * @param inc whether one is added (else subtracted)
	 * @param prefix whether the new value is returned (else the old one)
	 */
	protected FieldIncDec(FieldI field, boolean inc, boolean prefix) {
		super(1);
		this.field = field;
		this.inc = inc;
		this.prefix = prefix;
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		Node child = node.jjtGetChild(0);
		Object old = pv.eval(child);
		Object res = inc ? field.add(old, field.getOne()) : field.sub(old, field.getOne());
		if (res == null)
			throw new EvaluationException(getName() + ": cannot change " + old + " by one");
		Assign.setValue(pv, child, res);
		return prefix ? res : old;
	}

	/** Needs the tree: only evaluate works. */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("Increments must be evaluated with their node");
	}
}
