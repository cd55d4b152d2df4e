/*
 * Computes the cross product of two size-3 vectors, building each component from the other two
 * components of both operands through the Multiply and Subtract functions.
 */
package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;

/**
 * The cross product of two vectors of size 3.
 */
public class Cross extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	private final Subtract sub = new Subtract();
	private final Multiply mul = new Multiply();

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (!(l instanceof Vector && r instanceof Vector) || ((Vector<?>) l).size() != 3 || ((Vector<?>) r).size() != 3)
			throw new IllegalParameterException(this, l, r);
		Vector<?> a = (Vector<?>) l, b = (Vector<?>) r;
		Vector<Object> res = new Vector<Object>(3);
		for (int i = 0; i < 3; ++i) {
			// Cyclic indices: i=0 gives j=1, k=2, so res[0] = a[1]*b[2] - a[2]*b[1]; i=1 gives
			// j=2, k=0.
			int j = (i + 1) % 3, k = (i + 2) % 3;
			res.add(sub.eval(mul.mul(a.get(j), b.get(k)), mul.mul(a.get(k), b.get(j))));
		}
		return res;
	}
}
