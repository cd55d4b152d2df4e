package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * if(cond, a, b) or if(cond, a, b, c): a when cond is true (a Boolean, or a non-zero number),
 * else b; c when cond is NaN. Lazy: only the branch taken is evaluated.
 */
public class If extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;

	public If() {
		super(-1);
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n == 3 || n == 4;
	}

	/**
	 * @param cond the condition
	 * @param n the number of arguments
	 * @return the index of the argument to return
	 * @throws EvaluationException for a condition that is neither Boolean nor number
	 */
	protected int branch(Object cond, int n) throws EvaluationException {
		if (cond instanceof Number && Double.isNaN(((Number) cond).doubleValue()))
			return n == 4 ? 3 : 2;
		return Values.isTrue(this, cond) ? 1 : 2;
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		int n = node.jjtGetNumChildren();
		if (!checkNumberOfParameters(n))
			throw new EvaluationException("if takes 3 or 4 arguments");
		return pv.eval(node.jjtGetChild(branch(pv.eval(node.jjtGetChild(0)), n)));
	}

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		checkStack(stack);
		Object[] args = new Object[curNumberOfParameters];
		for (int i = args.length - 1; i >= 0; --i)
			args[i] = stack.pop();
		stack.push(args[branch(args[0], args.length)]);
	}
}
