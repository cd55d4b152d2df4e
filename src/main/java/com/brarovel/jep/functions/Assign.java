package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

/**
 * Assignment x=value or a[i]=value; returns the value.
 */
public class Assign extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;

	public Assign() {
		super(2);
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		Object value = pv.eval(node.jjtGetChild(1));
		setValue(pv, node.jjtGetChild(0), value);
		return value;
	}

	/**
	 * Stores a value in what a node denotes: a variable, or an element whose function is an LValueI.
	 * @param pv the evaluator
	 * @param lhs the node
	 * @param value the value
	 * @throws EvaluationException for a constant or a node that cannot be assigned to
	 */
	public static void setValue(EvaluatorI pv, Node lhs, Object value) throws EvaluationException {
		Variable var = lhs.getVar();
		if (var != null) {
			if (!var.setValue(value))
				throw new EvaluationException("Cannot assign to the constant " + var.getName());
		} else if (lhs.getPFMC() instanceof LValueI)
			((LValueI) lhs.getPFMC()).set(pv, lhs, value);
		else
			throw new EvaluationException("Cannot assign to " + lhs);
	}

	/** Assignment needs the tree: only evaluate works. */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("Assignment must be evaluated with its node");
	}
}
