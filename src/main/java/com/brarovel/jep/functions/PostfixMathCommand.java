package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * Base of the functions: keeps the number of parameters and the name.
 */
public abstract class PostfixMathCommand implements PostfixMathCommandI, java.io.Serializable {
	private static final long serialVersionUID = 330L;
	/** The number of parameters, -1 for any. */
	protected int numberOfParameters;
	/** The number of arguments of the next call. */
	protected int curNumberOfParameters;
	protected String name;

	protected PostfixMathCommand(int numberOfParameters) {
		this.numberOfParameters = numberOfParameters;
		this.curNumberOfParameters = numberOfParameters;
	}

	@Override
	public abstract void run(Stack<Object> stack) throws EvaluationException;

	@Override
	public int getNumberOfParameters() {
		return numberOfParameters;
	}

	@Override
	public void setCurNumberOfParameters(int n) {
		curNumberOfParameters = n;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return numberOfParameters == -1 || numberOfParameters == n;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Throws when the stack holds too few arguments.
	 * @param stack the stack
	 * @throws EvaluationException when it does
	 */
	protected void checkStack(Stack<Object> stack) throws EvaluationException {
		if (stack.size() < curNumberOfParameters)
			throw new EvaluationException("Stack too small for " + name);
	}
}
