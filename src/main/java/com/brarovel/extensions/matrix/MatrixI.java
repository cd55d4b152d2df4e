package com.brarovel.extensions.matrix;

/**
 * A matrix: rows and columns are counted from 0 here, from 1 in expressions.
 * @param <E> the element type
 */
public interface MatrixI<E> {
	int getNRows();

	int getNCols();

	/**
	 * @param row a row from 0
	 * @param col a column from 0
	 * @return the element
	 */
	E getEle(int row, int col);

	/**
	 * Sets an element.
	 * @param row a row from 0
	 * @param col a column from 0
	 * @param value the element
	 */
	void setEle(int row, int col, E value);

	/** @return [rows, cols] */
	default Dimensions getDimensions() {
		return new Dimensions(getNRows(), getNCols());
	}

	/**
	 * Copies the elements into an array, or a new one of the same type when it is too small.
	 * @param <T> the array's element type
	 * @param a the array, by rows
	 * @return the array holding the elements
	 */
	<T> T[][] toArray(T[][] a);
}
