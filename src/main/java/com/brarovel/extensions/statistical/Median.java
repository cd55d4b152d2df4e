package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The middle value, or the mean of the two middle values for an even count.
 */
public class Median extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public Median(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		nonEmpty(data);
		List<Object> s = sort(data, true);
		int n = s.size();
		return n % 2 == 1 ? s.get(n / 2) : mean(s.subList(n / 2 - 1, n / 2 + 1));
	}
}
