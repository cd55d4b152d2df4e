/*
 * Specialises the generic matrix factory to Rational elements. It supplies Rational-typed data
 * arrays and inner vector and matrix subclasses, so every value the factory creates holds
 * Rationals. The cast methods downcast the matrix and vector interfaces to these inner types.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrix;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.extensions.matrix.genericmat.GenericVector;

public class RationalMatrixFactory extends GenericMatrixFactory<Rational>{

	/** serialisation id */
	private static final long serialVersionUID = 350L;

	public RationalMatrixFactory(RationalField sf) {
		super(sf);
	}

	@Override
	protected RationalMatrix cast(MatrixI matI) {
		// Throws ClassCastException for a matrix that is not a RationalMatrix, such as one made by
		// a different factory.
		return (RationalMatrix)matI;
	}

	@Override
	protected RationalVector cast(VectorI vecI) {
		return (RationalVector)vecI;
	}

	@Override
	protected Rational[][] buildDataArray(int rows, int cols) {
		// The array has Rational as its runtime element type, so generic code can store Rationals
		// in it directly.
		return new Rational[rows][cols];
	}

	@Override
	protected Rational[] buildDataArray(int l) {
		return new Rational[l];
	}

	/**
	 * Non-static inner class, so each vector is tied to an enclosing factory instance and is
	 * created through newVectorUnchecked.
	 */
	public class RationalVector extends GenericVector<Rational> {
		/** def constructor
		 * @param values */
		protected RationalVector(Object[] values) {
			super(values);
		}
	}

	public class RationalMatrix extends GenericMatrix<Rational> {
		/** Constructor
		 * @param vecs */
		protected RationalMatrix(Object[][] vecs) {
			super(vecs);
		}
	}

	@Override
	public RationalMatrix newMatrixUnchecked(Object[][] vecs) {
		return new RationalMatrix(vecs);
	}

	@Override
	public RationalVector newVectorUnchecked(Object[] values) {
		return new RationalVector(values);
	}
}
