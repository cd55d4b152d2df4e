package com.brarovel.extensions.statistical;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * ranks(data): the list of the ranks of every value, as Doubles in a list of the Jep.
 */
public class Ranks extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	/** As Rank.Type, with ORDINAL: ties ranked in the order they come (1,2,3,4). */
	public enum Type { COMPETITION, DENSE, ORDINAL, FRACTIONAL }

	protected final Type type;
	protected final boolean highestFirst;

	public Ranks(Type type, boolean highestFirst, FieldI field) {
		super(field);
		this.type = type;
		this.highestFirst = highestFirst;
	}

	@Override
	protected Object evalData(List<Object> data) throws EvaluationException {
		List<Object> res = new ArrayList<Object>();
		for (int i = 0; i < data.size(); ++i)
			res.add(rank(field, type.name(), highestFirst, data.get(i), data, i));
		return makeList(res);
	}
}
