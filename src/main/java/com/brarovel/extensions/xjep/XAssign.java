package com.brarovel.extensions.xjep;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * The assignment of an XOperatorTable. Evaluating "=" assigns as the base table's assignment does;
 * evaluating the symbolic ":=" stores the right side as the equation of the variable and returns the
 * variable. XJep.preprocess stores the equations of both.
 */
public class XAssign extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	protected final PostfixMathCommandI base;
	protected final boolean symbolic;

	/**
	 * @param base the assignment of the base table, used for evaluation
	 * @param symbolic true for ":=", which stores an equation instead of a value
	 */
	public XAssign(PostfixMathCommandI base, boolean symbolic) {
		super(2);
		this.base = base;
		this.symbolic = symbolic;
	}

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		Node lhs = node.jjtGetChild(0);
		if (symbolic) {
			if (!(lhs.getVar() instanceof XVariable))
				throw new EvaluationException(":= needs a variable on its left");
			((XVariable) lhs.getVar()).setEquation(node.jjtGetChild(1));
			return lhs.getVar();
		}
		if (base instanceof CallbackEvaluationI)
			return ((CallbackEvaluationI) base).evaluate(node, pv);
		Object v = pv.eval(node.jjtGetChild(1));
		if (lhs.getVar() == null || !lhs.getVar().setValue(v))
			throw new EvaluationException("Cannot assign to " + lhs);
		return v;
	}

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		throw new EvaluationException("Assignment is evaluated through its node");
	}
}
