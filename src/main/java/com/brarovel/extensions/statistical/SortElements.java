/*
 * Returns a sorted copy of the flattened arguments, wrapped by makeList in the Jep's list type;
 * the direction is fixed at construction and comparison goes through the field.
 */
package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * sort(data): the values sorted, in a list of the Jep.
 */
public class SortElements extends StatisticalFunction {
	private static final long serialVersionUID = 330L;
	protected final boolean ascending;

	public SortElements(boolean ascending, FieldI field) {
		super(field);
		this.ascending = ascending;
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		return makeList(sort(data, ascending));
	}
}
