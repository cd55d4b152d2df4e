package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The product of the values; the field's one if there are none.
 */
public class ElementProduct extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public ElementProduct(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		Object res = field.getOne();
		for (Object x : data)
			res = nn(field.mul(res, x), x);
		return res;
	}
}
