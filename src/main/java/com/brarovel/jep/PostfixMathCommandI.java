package com.brarovel.jep;

import java.util.Stack;

/**
 * A function or operator: it pops its arguments from a stack and pushes its result.
 */
public interface PostfixMathCommandI {
	/**
	 * Pops the current number of arguments (the last pushed is the last argument) and pushes the result.
	 * @param stack the evaluation stack
	 * @throws EvaluationException if the arguments are not acceptable
	 */
	void run(Stack<Object> stack) throws EvaluationException;

	/** @return the number of parameters, -1 for any number */
	int getNumberOfParameters();

	/** @param n the number of arguments of the next call to run */
	void setCurNumberOfParameters(int n);

	/**
	 * @param n a number of arguments
	 * @return whether the function accepts that many
	 */
	boolean checkNumberOfParameters(int n);

	/** @return the name the function was registered under, or null */
	String getName();

	/** @param name the name the function is registered under */
	void setName(String name);
}
