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
 * An assignment operator such as x+=e: sets x to x op e and returns it. The operation is the
 * current function of a binary operator of the table, so field and matrix tables work.
 */
public class OpAssign extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	protected final Operator binOp;

	/** @param binOp the binary operator, such as the table's + */
	public OpAssign(Operator binOp) {
		super(2);
		this.binOp = binOp;
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		Node lhs = node.jjtGetChild(0);
		Object res = Values.call(binOp.getPFMC(), pv.eval(lhs), pv.eval(node.jjtGetChild(1)));
		Assign.setValue(pv, lhs, res);
		return res;
	}

	/** Assignment needs the tree: only evaluate works. */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("Assignment must be evaluated with its node");
	}
}
