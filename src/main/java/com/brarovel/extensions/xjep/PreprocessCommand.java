package com.brarovel.extensions.xjep;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * A function that acts when an XJep preprocesses a tree: its call is replaced by the node
 * that process returns. It cannot be evaluated.
 */
public abstract class PreprocessCommand extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	protected PreprocessCommand(int numberOfParameters) {
		super(numberOfParameters);
	}

	/**
	 * @param node the call
	 * @param children its preprocessed arguments (the right sides of assignments are preprocessed,
	 *            the assignments themselves are not)
	 * @param xjep the XJep preprocessing the tree
	 * @return the node replacing the call
	 * @throws ParseException when the arguments are not acceptable
	 */
	public abstract Node process(Node node, Node[] children, XJep xjep) throws ParseException;

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("The function " + name + " acts only when the expression is preprocessed");
	}
}
