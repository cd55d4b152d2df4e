package com.brarovel.extensions.matrix.genericmat;

import java.lang.reflect.Array;
import java.util.Arrays;

import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOps;

/**
 * A matrix over an array of rows. It prints as [[a, b], [c, d]]; equal to any matrix with equal elements.
 * @param <E> the element type
 */
public class GenericMatrix<E> implements MatrixI<E> {
	protected final Object[][] data;

	/**
	 * A matrix that wraps the rows, without copying.
	 * @param vecs the rows, all of the same length
	 */
	public GenericMatrix(Object[][] vecs) {
		data = vecs;
	}

	@Override
	public int getNRows() {
		return data.length;
	}

	@Override
	public int getNCols() {
		return data.length == 0 ? 0 : data[0].length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E getEle(int row, int col) {
		return (E) data[row][col];
	}

	@Override
	public void setEle(int row, int col, E value) {
		data[row][col] = value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T[][] toArray(T[][] a) {
		int r = getNRows(), c = getNCols();
		if (a.length < r || r > 0 && a[0].length < c)
			a = (T[][]) Array.newInstance(a.getClass().getComponentType().getComponentType(), r, c);
		for (int i = 0; i < r; ++i)
			System.arraycopy(data[i], 0, a[i], 0, c);
		return a;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MatrixI && Arrays.deepEquals(data, MatrixOps.eles((MatrixI<?>) o));
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(data);
	}

	@Override
	public String toString() {
		return Arrays.deepToString(data);
	}
}
