package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.parser.Node;

/**
 * Evaluates the statements built by a {@link StructuredParser} and hands every other tree to the
 * evaluator it wraps. A sequence gives the value of its last statement, an if that of the branch
 * taken (null when none), a loop that of the last run of its body.
 */
public class StructuredEvaluator implements EvaluatorI {
	private static final long serialVersionUID = 330L;
	protected final EvaluatorI ev;

	/** Thrown by break and continue, caught by the innermost loop. */
	private static class Control extends EvaluationException {
		private static final long serialVersionUID = 330L;
		final LoopNode.ControlValues value;

		Control(LoopNode.ControlValues value) {
			super(value.name().toLowerCase() + " outside a loop");
			this.value = value;
		}
	}

	/** @param ev the evaluator of expressions */
	public StructuredEvaluator(EvaluatorI ev) {
		this.ev = ev;
	}

	@Override
	public void init(Jep jep) {
		ev.init(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	@Override
	public Object evaluate(Node node) throws EvaluationException {
		return eval(node);
	}

	@Override
	public Object eval(Node node) throws EvaluationException {
		if (!(node instanceof StructureNode))
			return ev.evaluate(node);
		if (node instanceof ControlNode)
			throw new Control(((ControlNode) node).getControl());
		Object res = null;
		if (node instanceof SequenceNode) {
			for (Node c : node.children())
				res = eval(c);
		} else if (node instanceof IfNode) {
			if (isTrue(node.jjtGetChild(0)))
				res = eval(node.jjtGetChild(1));
			else if (node.jjtGetNumChildren() > 2)
				res = eval(node.jjtGetChild(2));
		} else if (node instanceof LoopNode) {
			for (eval(node.jjtGetChild(0)); isTrue(node.jjtGetChild(1)); eval(node.jjtGetChild(2)))
				try {
					res = eval(node.jjtGetChild(3));
				} catch (Control c) {
					if (c.value == LoopNode.ControlValues.BREAK)
						break;
				}
		}
		return res;
	}

	/**
	 * @param cond a condition, an empty clause being true
	 * @return whether its value, a Boolean or a Number (non-zero), is true
	 * @throws EvaluationException for any other value
	 */
	protected boolean isTrue(Node cond) throws EvaluationException {
		if (cond instanceof LoopNode.Empty)
			return true;
		Object o = eval(cond);
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		throw new EvaluationException("Condition must be true or false, not " + o);
	}
}
