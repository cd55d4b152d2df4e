package com.brarovel.extensions.statistical;

import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * percentile(data, p): the p-th percentile of the data, p from 0 to 1 being the last argument.
 * With the values sorted and counted from 0, the position h is p(n-1) for INCLUSIVE, p(n+1)-1 for
 * EXCLUSIVE and pn-1/2 for MID, values between two positions being interpolated linearly and
 * positions outside giving the first or last value; NEAREST takes the value at ceil(pn)-1.
 */
public class Percentile extends StatisticalFunction {
	private static final long serialVersionUID = 330L;

	/** How the position of the percentile is found. */
	public enum Type { INCLUSIVE, EXCLUSIVE, MID, NEAREST }

	protected final Type type;

	public Percentile(FieldI field, Type type) {
		super(field);
		this.type = type;
	}

	@Override
	protected Object evalData(List<Object> args) throws EvaluationException {
		nonEmpty(args);
		Object p = args.get(args.size() - 1);
		List<Object> s = sort(args.subList(0, args.size() - 1), true);
		nonEmpty(s);
		int n = s.size();
		if (!(p instanceof Number))
			throw new EvaluationException("percentile: not a number " + p);
		double pd = ((Number) p).doubleValue();
		if (type == Type.NEAREST)
			return s.get(Math.max(0, Math.min(n - 1, (int) Math.ceil(pd * n) - 1)));
		Object one = field.getOne(), h;
		if (type == Type.INCLUSIVE)
			h = field.mul(p, count(n - 1));
		else if (type == Type.EXCLUSIVE)
			h = field.sub(field.mul(p, count(n + 1)), one);
		else
			h = field.sub(field.mul(p, count(n)), field.div(one, count(2)));
		double hd = ((Number) nn(h, p)).doubleValue();
		if (hd <= 0)
			return s.get(0);
		if (hd >= n - 1)
			return s.get(n - 1);
		int k = (int) Math.floor(hd);
		Object lo = s.get(k), f = nn(field.sub(h, count(k)), h);
		return nn(field.add(lo, field.mul(f, field.sub(s.get(k + 1), lo))), lo);
	}
}
