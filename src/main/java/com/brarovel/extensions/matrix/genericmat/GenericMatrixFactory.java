package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.field.implementations.GenericField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

/**
 * Makes vectors and matrices whose elements belong to a generic field. Every result is built
 * by copying into buildDataArray arrays and wrapping them with newVectorUnchecked or
 * newMatrixUnchecked, which subclasses override to use their own types.
 * @param <E> the element type
 */
public class GenericMatrixFactory<E> implements MatrixFactoryI<E> {
	private static final long serialVersionUID = 330L;
	protected final GenericField<E> field;

	/** @param field the field of the elements, which gives zero and one */
	public GenericMatrixFactory(GenericField<E> field) {
		this.field = field;
	}

	/**
	 * @param m a matrix made by this factory
	 * @return it with its own type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected GenericMatrix<E> cast(MatrixI m) {
		return (GenericMatrix<E>) m;
	}

	/**
	 * @param v a vector made by this factory
	 * @return it with its own type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected GenericVector<E> cast(VectorI v) {
		return (GenericVector<E>) v;
	}

	@SuppressWarnings("unchecked")
	protected E[][] buildDataArray(int rows, int cols) {
		return (E[][]) new Object[rows][cols];
	}

	@SuppressWarnings("unchecked")
	protected E[] buildDataArray(int len) {
		return (E[]) new Object[len];
	}

	/**
	 * @param vecs the rows, already of the element type
	 * @return a matrix wrapping them
	 */
	public GenericMatrix<E> newMatrixUnchecked(Object[][] vecs) {
		return new GenericMatrix<E>(vecs);
	}

	/**
	 * @param values the elements, already of the element type
	 * @return a vector wrapping them
	 */
	public GenericVector<E> newVectorUnchecked(Object[] values) {
		return new GenericVector<E>(values);
	}

	private E ele(Object o) throws EvaluationException {
		E e = field.cast(o);
		if (e == null)
			throw new EvaluationException("Not an element of the field: " + o);
		return e;
	}

	@Override
	public VectorI<E> newVector(Object... eles) throws EvaluationException {
		E[] d = buildDataArray(eles.length);
		for (int i = 0; i < d.length; ++i)
			d[i] = ele(eles[i]);
		return newVectorUnchecked(d);
	}

	@Override
	public MatrixI<E> newMatrix(Object[][] eles) throws EvaluationException {
		E[][] d = buildDataArray(eles.length, eles.length == 0 ? 0 : eles[0].length);
		for (int i = 0; i < d.length; ++i)
			for (int j = 0; j < d[i].length; ++j)
				d[i][j] = ele(eles[i][j]);
		return newMatrixUnchecked(d);
	}

	@Override
	public VectorI<E> zeroVec(int n) throws EvaluationException {
		E[] d = buildDataArray(n);
		java.util.Arrays.fill(d, getZero());
		return newVectorUnchecked(d);
	}

	@Override
	public MatrixI<E> zeroMat(int rows, int cols) throws EvaluationException {
		E[][] d = buildDataArray(rows, cols);
		for (E[] row : d)
			java.util.Arrays.fill(row, getZero());
		return newMatrixUnchecked(d);
	}

	@Override
	public E getZero() {
		return field.getZero();
	}

	@Override
	public E getOne() {
		return field.getOne();
	}
}
