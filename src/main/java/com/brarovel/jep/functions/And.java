package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * Logical and of Booleans or numbers (non-zero is true). Lazy: stops at the first false operand.
 */
public class And extends NaryFunction implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		for (int i = 0; i < node.jjtGetNumChildren(); ++i)
			if (!Values.isTrue(this, pv.eval(node.jjtGetChild(i))))
				return Boolean.FALSE;
		return Boolean.TRUE;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		boolean res = true;
		for (Object a : args)
			res &= Values.isTrue(this, a);
		return res;
	}
}
