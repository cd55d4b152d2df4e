package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * Logical or of Booleans or numbers (non-zero is true). Lazy: stops at the first true operand.
 */
public class Or extends NaryFunction implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;

	@Override
	public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
		for (int i = 0; i < node.jjtGetNumChildren(); ++i)
			if (Values.isTrue(this, pv.eval(node.jjtGetChild(i))))
				return Boolean.TRUE;
		return Boolean.FALSE;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		boolean res = false;
		for (Object a : args)
			res |= Values.isTrue(this, a);
		return res;
	}
}
