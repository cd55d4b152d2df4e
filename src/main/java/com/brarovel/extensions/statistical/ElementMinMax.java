package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The smallest or the largest of the values; an error if there are none.
 */
public class ElementMinMax extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	/** Which end to take. */
	public enum Type { MIN, MAX }

	protected final Type type;

	public ElementMinMax(Type type, FieldI field) {
		super(field);
		this.type = type;
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		nonEmpty(data);
		Object res = data.get(0);
		for (Object x : data)
			if (cmp(field, x, res) == (type == Type.MIN ? -1 : 1))
				res = x;
		return res;
	}
}
