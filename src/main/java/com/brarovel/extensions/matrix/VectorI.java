package com.brarovel.extensions.matrix;

/**
 * A vector: its elements are counted from 0 here, from 1 in expressions.
 * @param <E> the element type
 */
public interface VectorI<E> {
	/** @return the number of elements */
	int getNEles();

	/**
	 * @param i an index from 0
	 * @return the element
	 */
	E getEle(int i);

	/**
	 * Sets an element.
	 * @param i an index from 0
	 * @param value the element
	 */
	void setEle(int i, E value);

	/** @return [n] */
	default Dimensions getDimensions() {
		return new Dimensions(getNEles());
	}

	/**
	 * Copies the elements into an array, or a new one of the same type when it is too short.
	 * @param <T> the array's element type
	 * @param a the array
	 * @return the array holding the elements
	 */
	<T> T[] toArray(T[] a);
}
