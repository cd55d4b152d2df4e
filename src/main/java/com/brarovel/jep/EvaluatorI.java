package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

/**
 * Evaluates parsed trees.
 */
public interface EvaluatorI extends JepComponent {
	/**
	 * Evaluates a whole tree: the entry point used by Jep.evaluate.
	 * @param node the root
	 * @return its value
	 * @throws EvaluationException on failure
	 */
	Object evaluate(Node node) throws EvaluationException;

	/**
	 * Evaluates a sub tree during an evaluation: used by callback functions on their children.
	 * @param node the node
	 * @return its value
	 * @throws EvaluationException on failure
	 */
	Object eval(Node node) throws EvaluationException;
}
