package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.jep.EvaluationException;

/**
 * The variance or standard deviation of the values, of a population (divided by n) or of a sample
 * (divided by n-1). The square root is taken in the field by Newton steps.
 */
public class Variance extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	/** Population or sample variance or standard deviation. */
	public enum Type { POPVAR, SAMPLEVAR, POPSD, SAMPLESD }

	protected final Type type;

	public Variance(Type type, FieldI field) {
		super(field);
		this.type = type;
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		Object m = mean(data), ss = field.getZero();
		for (Object x : data) {
			Object d = nn(field.sub(x, m), x);
			ss = nn(field.add(ss, field.mul(d, d)), x);
		}
		boolean pop = type == Type.POPVAR || type == Type.POPSD;
		Object var = nn(field.div(ss, count(pop ? data.size() : data.size() - 1)), ss);
		return type == Type.POPVAR || type == Type.SAMPLEVAR ? var : new FieldSqrt(field, 10).eval(var);
	}
}
