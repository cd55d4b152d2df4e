package com.brarovel.extensions.matrix.objectmat;

import java.util.Arrays;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrix;
import com.brarovel.jep.EvaluationException;

/**
 * Makes ObjectVectors and matrices of any objects, stored as given (subclasses convert them).
 */
public class ObjectMatrixFactory implements MatrixFactoryI<Object> {
	private static final long serialVersionUID = 330L;
	protected final Object zero, one;

	/** A factory whose zero and one are the Doubles 0.0 and 1.0. */
	public ObjectMatrixFactory() {
		this(0.0, 1.0);
	}

	/** @param f the field giving zero and one */
	public ObjectMatrixFactory(FieldI f) {
		this(f.getZero(), f.getOne());
	}

	/**
	 * @param zero the zero element
	 * @param one the unit element
	 */
	public ObjectMatrixFactory(Object zero, Object one) {
		this.zero = zero;
		this.one = one;
	}

	/**
	 * @param o an element as given
	 * @return the element as stored
	 * @throws EvaluationException when it cannot be an element
	 */
	protected Object convert(Object o) throws EvaluationException {
		return o;
	}

	@Override
	public VectorI<Object> newVector(Object... eles) throws EvaluationException {
		Object[] d = new Object[eles.length];
		for (int i = 0; i < d.length; ++i)
			d[i] = convert(eles[i]);
		return new ObjectVector(d);
	}

	@Override
	public MatrixI<Object> newMatrix(Object[][] eles) throws EvaluationException {
		Object[][] d = new Object[eles.length][];
		for (int i = 0; i < d.length; ++i) {
			d[i] = new Object[eles[i].length];
			for (int j = 0; j < d[i].length; ++j)
				d[i][j] = convert(eles[i][j]);
		}
		return new GenericMatrix<Object>(d);
	}

	@Override
	public VectorI<Object> zeroVec(int n) throws EvaluationException {
		Object[] d = new Object[n];
		Arrays.fill(d, zero);
		return newVector(d);
	}

	@Override
	public MatrixI<Object> zeroMat(int rows, int cols) throws EvaluationException {
		Object[][] d = new Object[rows][cols];
		for (Object[] row : d)
			Arrays.fill(row, zero);
		return newMatrix(d);
	}

	@Override
	public Object getZero() {
		return zero;
	}

	@Override
	public Object getOne() {
		return one;
	}
}
