package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The mean of the values; an error if there are none.
 */
public class Mean extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public Mean(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		return mean(data);
	}
}
