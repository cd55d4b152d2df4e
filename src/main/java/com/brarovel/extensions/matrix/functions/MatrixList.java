/*
 * Builds the value of a list literal. When the first argument is not a vector, every argument must
 * be a scalar and the result is a vector. Otherwise each argument is a row of the resulting
 * matrix.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * The list [a,b,...]: a vector of scalars, or a matrix whose rows are vectors of one length.
 */
public class MatrixList extends NaryFunction {
	private static final long serialVersionUID = 330L;
	protected final MatrixFactoryI<?> fac;

	/** @param fac the factory of the results */
	public MatrixList(MatrixFactoryI<?> fac) {
		this.fac = fac;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		// An empty list gives an empty vector. [1,2] is a vector, while [1,[2]] is rejected here.
		if (args.length == 0 || !(args[0] instanceof VectorI)) {
			for (Object a : args)
				if (MatrixOps.isMat(a))
					throw new EvaluationException("A list mixes scalars with vectors or matrices");
			return fac.newVector(args);
		}
		Object[][] rows = new Object[args.length][];
		// The first row fixes the column count, so [[1,2],[3]] throws. A matrix given as a row
		// also fails the VectorI check.
		int n = ((VectorI<?>) args[0]).getNEles();
		for (int i = 0; i < rows.length; ++i) {
			if (!(args[i] instanceof VectorI) || ((VectorI<?>) args[i]).getNEles() != n)
				throw new EvaluationException("The rows of a matrix must be vectors of one length");
			rows[i] = MatrixOps.eles((VectorI<?>) args[i]);
		}
		return fac.newMatrix(rows);
	}
}
