package com.brarovel.jep.standard;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * The standard evaluator, dispatching on the node classes directly instead of through the
 * visitor; other node classes still go to their visitor methods. Same results.
 */
public class FastEvaluator extends StandardEvaluator {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Node node) throws EvaluationException {
		if (node instanceof ASTConstant)
			return node.getValue();
		if (node instanceof ASTVarNode)
			return evalVariable(node, node.getVar());
		if (node instanceof ASTFunNode)
			return evalFunction(node, node.getPFMC());
		return super.eval(node);
	}
}
