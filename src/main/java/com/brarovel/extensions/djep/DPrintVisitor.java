package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.PrintVisitor;

/**
 * The print visitor of a DJep: a partial derivative prints as its equation (mode 16, on by
 * default) and a variable with an equation prints as it (mode 32).
 */
public class DPrintVisitor extends PrintVisitor {
	private static final long serialVersionUID = 330L;
	public static final int PRINT_PARTIAL_EQNS = 16;
	public static final int PRINT_VARIABLE_EQNS = 32;

	public DPrintVisitor() {
		setMode(PRINT_PARTIAL_EQNS, true);
	}

	@Override
	protected Node substitute(Node node) {
		if (node instanceof ASTVarNode && node.getVar() instanceof XVariable) {
			Variable v = node.getVar();
			Node eq = ((XVariable) v).getEquation();
			if (eq != null && getMode(v instanceof PartialDerivative ? PRINT_PARTIAL_EQNS : PRINT_VARIABLE_EQNS))
				return eq;
		}
		return node;
	}
}
