/*
 * Each run pushes a new double from Math.random and pops nothing.
 */
package com.brarovel.jep.functions;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;

/**
 * rand(): a random double in [0,1).
 */
public class Random extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	public Random() {
		// Zero parameters, so the inherited check accepts only calls with no arguments.
		super(0);
	}

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		stack.push(Math.random());
	}
}
