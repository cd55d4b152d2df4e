package com.brarovel.jep.standard;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParserVisitor;

/**
 * Evaluates trees by visiting their nodes: a constant gives its value, a variable its value, a
 * function or operator node calls its function. A function that implements CallbackEvaluationI
 * gets the node and evaluates the children itself; any other gets the values of the children,
 * left to right, on a stack. Re-entrant: a function may evaluate another tree during a call.
 */
public class StandardEvaluator implements EvaluatorI, ParserVisitor {
	private static final long serialVersionUID = 330L;
	protected final Stack<Object> stack = new Stack<Object>();
	protected boolean trapNullValues = true;

	/** @param b whether a function or operator that gives null throws (true, the default) */
	public void setTrapNullValues(boolean b) {
		trapNullValues = b;
	}

	@Override
	public void init(Jep jep) {
	}

	/** @return null: an evaluator keeps a stack, so it is not shared between threads */
	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	@Override
	public Object evaluate(Node node) throws EvaluationException {
		int size = stack.size();
		try {
			return eval(node);
		} finally {
			stack.setSize(size);
		}
	}

	@Override
	public Object eval(Node node) throws EvaluationException {
		try {
			return node.jjtAccept(this, null);
		} catch (EvaluationException e) {
			throw e;
		} catch (JepException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	/**
	 * @param node a variable node
	 * @param var its variable
	 * @return its value
	 * @throws EvaluationException when it has none
	 */
	protected Object evalVariable(Node node, Variable var) throws EvaluationException {
		Object val = var.getValue();
		if (val == null)
			throw new EvaluationException("Cannot find value of " + var.getName());
		return val;
	}

	/**
	 * @param node a function or operator node
	 * @param pfmc its function
	 * @return the value of the call
	 * @throws EvaluationException from the function, or when it gives null and null values are trapped
	 */
	protected Object evalFunction(Node node, PostfixMathCommandI pfmc) throws EvaluationException {
		Object res = call(node, pfmc);
		if (res == null && trapNullValues)
			throw new EvaluationException("No value from " + node.getName());
		return res;
	}

	private Object call(Node node, PostfixMathCommandI pfmc) throws EvaluationException {
		if (pfmc == null)
			throw new EvaluationException("No function for " + node);
		int n = node.jjtGetNumChildren();
		pfmc.setCurNumberOfParameters(n);
		if (pfmc instanceof CallbackEvaluationI)
			return ((CallbackEvaluationI) pfmc).evaluate(node, this);
		for (int i = 0; i < n; ++i)
			stack.push(eval(node.jjtGetChild(i)));
		// a child may have called the same function with another number of arguments
		pfmc.setCurNumberOfParameters(n);
		pfmc.run(stack);
		return stack.pop();
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		return node.getValue();
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		return evalVariable(node, node.getVar());
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		return evalFunction(node, node.getPFMC());
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		return evalFunction(node, node.getPFMC());
	}
}
