package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The number of values, in the field (the sum of its ones).
 */
public class Count extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public Count(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		return count(data.size());
	}
}
