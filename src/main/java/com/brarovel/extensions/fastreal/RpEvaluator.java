package com.brarovel.extensions.fastreal;

import java.util.Map;
import java.util.WeakHashMap;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.StandardEvaluator;

/**
 * An evaluator component that evaluates with {@link RpEval}: <code>new Jep(new RpEvaluator(true))</code>.
 * Results are Doubles (logical ones 1.0 and 0.0); the current Jep values of the variables are
 * used and assignments are written back to the Jep. A variable with no value gives an
 * EvaluationException "Cannot find value of ...".
 */
public class RpEvaluator implements EvaluatorI {
	private static final long serialVersionUID = 330L;
	/** Marks in the cache a tree RpEval cannot compile, which the standard evaluator evaluates. */
	private static final RpCommandList FALLEN_BACK = new RpCommandList(new int[0], new double[0], new Object[0], 0);
	private final boolean fallBack;
	private transient RpEval rpe;
	private transient Map<Node, RpCommandList> compiled;
	private final StandardEvaluator standard = new StandardEvaluator();

	/**
	 * @param fallBack whether a tree RpEval cannot compile (lists, strings) is evaluated by the
	 *                 standard evaluator instead (its Boolean and Number results made Doubles);
	 *                 otherwise such a tree gives an EvaluationException
	 */
	public RpEvaluator(boolean fallBack) {
		this.fallBack = fallBack;
	}

	@Override
	public void init(Jep jep) {
		rpe = new RpEval(jep);
		rpe.trapNullValues = true;
		compiled = new WeakHashMap<Node, RpCommandList>();
		standard.init(jep);
	}

	@Override
	public Object evaluate(Node node) throws EvaluationException {
		RpCommandList cl = compiled.get(node);
		if (cl == null) {
			try {
				cl = rpe.compile(node);
			} catch (JepException e) {
				if (!fallBack)
					throw new EvaluationException(e.getMessage(), e);
				cl = FALLEN_BACK;
			}
			compiled.put(node, cl);
		}
		if (cl == FALLEN_BACK) {
			Object o = standard.evaluate(node);
			if (o instanceof Boolean)
				return (Boolean) o ? 1.0 : 0.0;
			return o instanceof Number ? (Object) ((Number) o).doubleValue() : o;
		}
		double res = rpe.evaluate(cl);
		rpe.updateJepVariables();
		return res;
	}

	@Override
	public Object eval(Node node) throws EvaluationException {
		return evaluate(node);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new RpEvaluator(fallBack);
	}
}
