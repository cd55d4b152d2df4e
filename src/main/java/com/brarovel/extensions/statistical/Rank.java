package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * rank(x, data): the rank of a value among the data, as a Double.
 */
public class Rank extends BinaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;

	/**
	 * COMPETITION: ties share the best rank (1,2,2,4); DENSE: ties share a rank and no rank is
	 * skipped (1,2,2,3); FRACTIONAL: ties share their mean rank (1,2.5,2.5,4).
	 */
	public enum Type { COMPETITION, DENSE, FRACTIONAL }

	protected final Type type;
	protected final boolean highestFirst;
	protected final FieldI field;

	/**
	 * @param type how ties are ranked
	 * @param highestFirst whether the largest value has rank 1
	 * @param field the field comparing the values
	 */
	public Rank(Type type, boolean highestFirst, FieldI field) {
		this.type = type;
		this.highestFirst = highestFirst;
		this.field = field;
	}

	@Override
	public Object eval(Object value, Object data) throws EvaluationException {
		return StatisticalFunction.rank(field, type.name(), highestFirst, value, StatisticalFunction.flatten(data), -1);
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
