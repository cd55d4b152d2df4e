/*
 * Sorts the values ascending and scans runs of equal ones, keeping the first longest run; empty
 * input throws.
 */
package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * The most frequent value; of equally frequent values, the smallest.
 */
public class Mode extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	public Mode(FieldI field) {
		super(field);
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		nonEmpty(data);
		List<Object> s = sort(data, true);
		Object best = null;
		int bestCount = 0;
		for (int i = 0, j; i < s.size(); i = j) {
			for (j = i + 1; j < s.size() && cmp(field, s.get(i), s.get(j)) == 0; ++j)
				;
			// Strict > keeps the earlier, smaller value on a tie, so 1,1,2,2 gives 1.
			if (j - i > bestCount) {
				bestCount = j - i;
				best = s.get(i);
			}
		}
		return best;
	}
}
