package com.brarovel.jep.misc.javaops;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Operator;
import com.brarovel.jep.functions.Assign;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.parser.Node;

/**
 * ++ and -- on a variable (or an assignable element): sets it to its value plus or minus one,
 * using the current function of the table's + or - operator. The prefix form returns the new
 * value, the postfix form the old one.
 */
public class IncDec extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	protected final Operator binOp;
	protected final boolean prefix;
	protected Object one = 1.0;

	/**
	 * @param binOp the table's + (increment) or - (decrement), unused when step is overridden
	 * @param prefix whether the new value is returned
	 */
	public IncDec(Operator binOp, boolean prefix) {
		super(1);
		this.binOp = binOp;
		this.prefix = prefix;
	}

	/** @param one the value added or subtracted, the number factory's one */
	public void setOne(Object one) {
		this.one = one;
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		Node child = node.jjtGetChild(0);
		Object old = pv.eval(child);
		Object res = step(old);
		Assign.setValue(pv, child, res);
		return prefix ? res : old;
	}

	/**
	 * @param old the value before
	 * @return the value after
	 * @throws EvaluationException when it cannot be changed
	 */
	protected Object step(Object old) throws EvaluationException {
		return Values.call(binOp.getPFMC(), old, one);
	}

	/** Needs the tree: only evaluate works. */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("Increments must be evaluated with their node");
	}
}
