package com.brarovel.extensions.matrix.genericmat;

import java.lang.reflect.Array;
import java.util.Arrays;

import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.extensions.matrix.VectorI;

/**
 * A vector over an array of elements. It prints as [a, b, c]; equal to any vector with equal elements.
 * @param <E> the element type
 */
public class GenericVector<E> implements VectorI<E> {
	protected final Object[] data;

	/**
	 * A vector that wraps the array, without copying.
	 * @param values the elements
	 */
	public GenericVector(Object[] values) {
		data = values;
	}

	@Override
	public int getNEles() {
		return data.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E getEle(int i) {
		return (E) data[i];
	}

	@Override
	public void setEle(int i, E value) {
		data[i] = value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T[] toArray(T[] a) {
		if (a.length < data.length)
			a = (T[]) Array.newInstance(a.getClass().getComponentType(), data.length);
		System.arraycopy(data, 0, a, 0, data.length);
		return a;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VectorI && Arrays.equals(data, MatrixOps.eles((VectorI<?>) o));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		return Arrays.toString(data);
	}
}
