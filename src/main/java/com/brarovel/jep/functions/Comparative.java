package com.brarovel.jep.functions;

import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * The comparisons. Numbers compare as doubles (so 5 == 5.0), strings by compareTo; == and != also
 * compare complex numbers by value, vectors element by element and other objects with equals.
 */
public class Comparative extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	public static final int LT = 0, GT = 1, LE = 2, GE = 3, NE = 4, EQ = 5;
	protected final int id;

	/** @param id one of LT, GT, LE, GE, NE, EQ */
	public Comparative(int id) {
		this.id = id;
	}

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (id == EQ)
			return equal(l, r);
		if (id == NE)
			return !equal(l, r);
		int c;
		if (l instanceof Number && r instanceof Number) {
			double x = ((Number) l).doubleValue(), y = ((Number) r).doubleValue();
			if (x != x || y != y)
				return false;
			c = Double.compare(x + 0.0, y + 0.0);
		} else if (l instanceof String && r instanceof String)
			c = ((String) l).compareTo((String) r);
		else
			throw new IllegalParameterException(this, l, r);
		switch (id) {
		case LT: return c < 0;
		case GT: return c > 0;
		case LE: return c <= 0;
		default: return c >= 0;
		}
	}

	/**
	 * @param l a value
	 * @param r a value
	 * @return whether they are equal as == compares them
	 */
	public boolean equal(Object l, Object r) {
		if (l instanceof Number && r instanceof Number)
			return ((Number) l).doubleValue() == ((Number) r).doubleValue();
		if (l instanceof Complex || r instanceof Complex) {
			Complex a = Values.toComplex(l), b = Values.toComplex(r);
			return a != null && a.equals(b);
		}
		if (l instanceof Vector && r instanceof Vector) {
			Vector<?> a = (Vector<?>) l, b = (Vector<?>) r;
			if (a.size() != b.size())
				return false;
			for (int i = 0; i < a.size(); ++i)
				if (!equal(a.get(i), b.get(i)))
					return false;
			return true;
		}
		return l == null ? r == null : l.equals(r);
	}
}
