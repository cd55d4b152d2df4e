package com.brarovel.jep.functions;

import java.util.Stack;
import java.util.Vector;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.standard.Complex;

/**
 * Conversions shared by the standard functions.
 */
public final class Values {
	private Values() {
	}

	/**
	 * Calls a function outside an evaluation.
	 * @param f the function
	 * @param args its arguments
	 * @return f(args)
	 * @throws EvaluationException from f
	 */
	public static Object call(PostfixMathCommandI f, Object... args) throws EvaluationException {
		Stack<Object> stack = new Stack<Object>();
		for (Object a : args)
			stack.push(a);
		f.setCurNumberOfParameters(args.length);
		f.run(stack);
		return stack.pop();
	}

	/**
	 * @param o a value
	 * @return it as a double (true 1.0, false 0.0, a complex number its real part, or NaN when it
	 *         has an imaginary part), or null for anything else
	 */
	public static Double toReal(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			return (Boolean) o ? 1.0 : 0.0;
		if (o instanceof Complex)
			return ((Complex) o).im() == 0 ? ((Complex) o).re() : Double.NaN;
		return null;
	}

	/**
	 * @param o a value
	 * @return a Complex for a Complex or a Number, else null
	 */
	public static Complex toComplex(Object o) {
		if (o instanceof Complex)
			return (Complex) o;
		return o instanceof Number ? new Complex(((Number) o).doubleValue()) : null;
	}

	/**
	 * @param f the function asking
	 * @param o a Boolean or a Number (non-zero is true)
	 * @return its truth
	 * @throws EvaluationException for anything else
	 */
	public static boolean isTrue(PostfixMathCommandI f, Object o) throws EvaluationException {
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		throw new IllegalParameterException(f, 0, o);
	}

	/**
	 * @param f the function asking
	 * @param o a whole number
	 * @return it as an int
	 * @throws EvaluationException when it is not a whole number
	 */
	public static int toInt(PostfixMathCommandI f, Object o) throws EvaluationException {
		if (o instanceof Complex && ((Complex) o).im() == 0)
			o = ((Complex) o).re();
		if (o instanceof Number) {
			double d = ((Number) o).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE)
				return (int) d;
		}
		throw new IllegalParameterException(f, 0, o);
	}

	/** A binary operation that may fail. */
	public interface Op2 {
		Object apply(Object l, Object r) throws EvaluationException;
	}

	/**
	 * Applies an operation element by element to two vectors of the same size, or to a vector and
	 * a scalar.
	 * @param f the function asking
	 * @param l a vector or a scalar
	 * @param r a vector or a scalar
	 * @param op the operation on elements
	 * @return the vector of results
	 * @throws EvaluationException when the sizes differ
	 */
	public static Vector<Object> elementwise(PostfixMathCommandI f, Object l, Object r, Op2 op) throws EvaluationException {
		Vector<?> v = (Vector<?>) (l instanceof Vector ? l : r);
		if (l instanceof Vector && r instanceof Vector && ((Vector<?>) r).size() != v.size())
			throw new IllegalParameterException(f, l, r);
		Vector<Object> res = new Vector<Object>(v.size());
		for (int i = 0; i < v.size(); ++i)
			res.add(op.apply(l instanceof Vector ? ((Vector<?>) l).get(i) : l, r instanceof Vector ? ((Vector<?>) r).get(i) : r));
		return res;
	}
}
