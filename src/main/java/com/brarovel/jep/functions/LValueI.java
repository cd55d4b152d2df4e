package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * The function of a node that can be assigned to, such as element access a[i][j].
 */
public interface LValueI {
	/**
	 * Stores a value at the place the node denotes.
	 * @param pv the evaluator, to evaluate the node's children
	 * @param node the node of this function
	 * @param value the value
	 * @throws EvaluationException when it cannot be stored
	 */
	void set(EvaluatorI pv, Node node, Object value) throws EvaluationException;
}
