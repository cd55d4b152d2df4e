package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;

/**
 * A function of two arguments: the first pushed is the first argument.
 */
public abstract class BinaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	public BinaryFunction() {
		super(2);
	}

	/**
	 * @param l the first argument
	 * @param r the second argument
	 * @return the value
	 * @throws EvaluationException for arguments the function does not take
	 */
	public abstract Object eval(Object l, Object r) throws EvaluationException;

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		checkStack(stack);
		Object r = stack.pop();
		Object l = stack.pop();
		stack.push(eval(l, r));
	}
}
