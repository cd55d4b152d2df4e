package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * A function that evaluates its own children: assignment, increments, lazy if and logic.
 * The evaluators call this in place of run.
 */
public interface CallbackEvaluationI {
	/**
	 * @param node the node of the function, whose children are unevaluated
	 * @param pv the evaluator, whose eval method evaluates a child
	 * @return the value
	 * @throws EvaluationException on failure
	 */
	Object evaluate(Node node, EvaluatorI pv) throws EvaluationException;
}
