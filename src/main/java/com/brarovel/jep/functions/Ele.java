/*
 * Reads and writes elements of nested vectors. Eval walks from the outer vector through each
 * 1-based index in turn, and set reuses eval on all but the last index to reach the innermost
 * vector, then stores into it.
 */
package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.parser.Node;

/**
 * Element access a[i][j]...: the arguments are the vector and the indices, counted from 1,
 * into nested vectors. Also stores elements for assignments a[i]=v.
 */
public class Ele extends NaryFunction implements LValueI {
	private static final long serialVersionUID = 330L;

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n >= 2;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		Object res = args[0];
		for (int i = 1; i < args.length; ++i)
			res = vector(res).get(index(res, args[i]));
		return res;
	}

	@SuppressWarnings("unchecked")
	private Vector<Object> vector(Object o) throws EvaluationException {
		if (o instanceof Vector)
			return (Vector<Object>) o;
		throw new IllegalParameterException(this, 0, o);
	}

	private int index(Object v, Object i) throws EvaluationException {
		int n = Values.toInt(this, i);
		// For a vector of size 3, indices 1..3 map to positions 0..2, while 0 or 4 throw.
		if (n < 1 || n > vector(v).size())
			throw new EvaluationException("Index " + n + " out of range 1.." + vector(v).size());
		return n - 1;
	}

	@Override
	public void set(EvaluatorI pv, Node node, Object value) throws EvaluationException {
		int n = node.jjtGetNumChildren();
		Object[] args = new Object[n - 1];
		for (int i = 0; i < n - 1; ++i)
			args[i] = pv.eval(node.jjtGetChild(i));
		// The last index is kept apart so eval stops one level short, returning the vector to
		// write into instead of the element.
		Object last = pv.eval(node.jjtGetChild(n - 1));
		Object v = eval(args);
		vector(v).set(index(v, last), value);
	}
}
