package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The sum of the values; the field's zero if there are none.
 */
public class ElementSum extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public ElementSum(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		return sum(data);
	}
}
