package com.brarovel.extensions.xjep;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.FastEvaluator;

/**
 * An evaluator that works out a variable with an equation but no value from its equation. A value,
 * however set (assignment, loop, ++), wins over the equation. The value found is not stored.
 */
public class XEvaluator extends FastEvaluator {
	private static final long serialVersionUID = 330L;
	private final Set<Variable> busy = Collections.newSetFromMap(new IdentityHashMap<Variable, Boolean>());

	/** @param force kept for callers; values win over equations either way */
	public void setForce(boolean force) {
	}

	@Override
	protected Object evalVariable(Node node, Variable var) throws EvaluationException {
		if (var instanceof XVariable && ((XVariable) var).hasEquation() && !var.hasValidValue()
				&& busy.add(var)) {
			try {
				return eval(((XVariable) var).getEquation());
			} finally {
				busy.remove(var);
			}
		}
		return super.evalVariable(node, var);
	}
}
