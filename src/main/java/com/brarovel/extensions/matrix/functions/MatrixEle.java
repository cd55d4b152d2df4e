/*
 * Reads and writes single elements or whole rows with indices from 1. eval works on evaluated
 * arguments: a vector with one index gives an element, a matrix with two gives an element, and a
 * matrix with one gives its row as a new vector. set works on the parse node: it copies the
 * variable's value, replaces the chosen element or row, and stores a newly built vector or matrix,
 * so the old value is never changed in place.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.parser.Node;

/**
 * Element access with indices from 1: v[i], m[i][j], and m[i] for a row. Assigning to it
 * gives the variable a new vector or matrix with that element or row replaced.
 */
public class MatrixEle extends NaryFunction implements LValueI {
	private static final long serialVersionUID = 330L;
	protected final MatrixFactoryI<?> fac;

	/** @param fac the factory of rows and of assigned values */
	public MatrixEle(MatrixFactoryI<?> fac) {
		this.fac = fac;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		// Two arguments are the object plus one index; three are the object plus a row and a
		// column.
		return n == 2 || n == 3;
	}

	private static int index(Object i, int n) throws EvaluationException {
		// toInt truncates, so 2.7 becomes 2; with n = 3, index 3 gives 2, while 0 or 4 throws.
		int k = MatrixOps.toInt(i);
		if (k < 1 || k > n)
			throw new EvaluationException("Index " + k + " out of range 1.." + n);
		return k - 1;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		Object x = args[0];
		// A vector with two indices skips this branch and is rejected by the matrix check below.
		if (x instanceof VectorI && args.length == 2)
			return ((VectorI<?>) x).getEle(index(args[1], ((VectorI<?>) x).getNEles()));
		if (!(x instanceof MatrixI))
			throw new EvaluationException("Cannot take an element of " + x);
		MatrixI<?> m = (MatrixI<?>) x;
		int i = index(args[1], m.getNRows());
		if (args.length == 3)
			return m.getEle(i, index(args[2], m.getNCols()));
		Object[] row = new Object[m.getNCols()];
		for (int j = 0; j < row.length; ++j)
			row[j] = m.getEle(i, j);
		return fac.newVector(row);
	}

	@Override
	public void set(EvaluatorI pv, Node node, Object value) throws EvaluationException {
		// Child 0 must be a plain variable reference; an expression such as (a+b)[1] has no
		// variable and cannot be assigned.
		Variable var = node.jjtGetChild(0).getVar();
		if (var == null)
			throw new EvaluationException("Only elements of variables can be assigned");
		Object x = var.getValue();
		// The count includes the target child, so 2 means one index and 3 means two.
		int n = node.jjtGetNumChildren();
		Object nv;
		if (x instanceof VectorI && n == 2) {
			Object[] d = MatrixOps.eles((VectorI<?>) x);
			// Index children are evaluated here because set receives the node rather than
			// evaluated arguments.
			d[index(pv.eval(node.jjtGetChild(1)), d.length)] = value;
			nv = fac.newVector(d);
		} else if (x instanceof MatrixI && n <= 3) {
			Object[][] d = MatrixOps.eles((MatrixI<?>) x);
			int i = index(pv.eval(node.jjtGetChild(1)), d.length);
			if (n == 3)
				d[i][index(pv.eval(node.jjtGetChild(2)), d[i].length)] = value;
			else if (value instanceof VectorI && ((VectorI<?>) value).getNEles() == d[i].length)
				d[i] = MatrixOps.eles((VectorI<?>) value);
			else
				throw new EvaluationException("A row must be set to a vector of " + d[i].length);
			nv = fac.newMatrix(d);
		} else
			throw new EvaluationException("Cannot set an element of " + x);
		// setValue returns false for a constant, and then nothing is stored.
		if (!var.setValue(nv))
			throw new EvaluationException("Cannot assign to the constant " + var.getName());
	}
}
