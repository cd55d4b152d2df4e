/*
 * Sums the products of matching elements of two equal-sized vectors, one Multiply and one Add per
 * position.
 */
package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;

/**
 * The dot product of two vectors of the same size.
 */
public class Dot extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	private final Add add = new Add();
	private final Multiply mul = new Multiply();

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (!(l instanceof Vector && r instanceof Vector) || ((Vector<?>) l).size() != ((Vector<?>) r).size())
			throw new IllegalParameterException(this, l, r);
		Vector<?> a = (Vector<?>) l, b = (Vector<?>) r;
		// The sum starts at 0.0, so two empty vectors give 0.0.
		Object res = 0.0;
		for (int i = 0; i < a.size(); ++i)
			res = add.add(res, mul.mul(a.get(i), b.get(i)));
		return res;
	}
}
