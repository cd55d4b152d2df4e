package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;

/**
 * A function of any number of arguments, given to eval in call order.
 */
public abstract class NaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	public NaryFunction() {
		super(-1);
	}

	protected NaryFunction(int numberOfParameters) {
		super(numberOfParameters);
	}

	/**
	 * @param args the arguments, the first first
	 * @return the value
	 * @throws EvaluationException for arguments the function does not take
	 */
	public abstract Object eval(Object... args) throws EvaluationException;

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		checkStack(stack);
		Object[] args = new Object[curNumberOfParameters];
		for (int i = curNumberOfParameters - 1; i >= 0; --i)
			args[i] = stack.pop();
		stack.push(eval(args));
	}
}
