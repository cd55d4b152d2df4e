package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;

/**
 * A function of one argument.
 */
public abstract class UnaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	public UnaryFunction() {
		super(1);
	}

	/**
	 * @param arg the argument
	 * @return the value
	 * @throws EvaluationException for an argument the function does not take
	 */
	public abstract Object eval(Object arg) throws EvaluationException;

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		checkStack(stack);
		stack.push(eval(stack.pop()));
	}
}
