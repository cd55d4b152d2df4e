package com.brarovel.extensions.matrix;

import java.io.Serializable;

import com.brarovel.jep.EvaluationException;

/**
 * Makes the vectors and matrices of one element type.
 * @param <E> the element type
 */
public interface MatrixFactoryI<E> extends Serializable {
	/**
	 * @param eles the elements
	 * @return a vector of them
	 * @throws EvaluationException for elements of the wrong type
	 */
	VectorI<E> newVector(Object... eles) throws EvaluationException;

	/**
	 * @param eles the elements by rows, all of the same length
	 * @return a matrix of them
	 * @throws EvaluationException for elements of the wrong type
	 */
	MatrixI<E> newMatrix(Object[][] eles) throws EvaluationException;

	/**
	 * @param n the length
	 * @return a vector of zeros
	 * @throws EvaluationException not for the factories here
	 */
	VectorI<E> zeroVec(int n) throws EvaluationException;

	/**
	 * @param rows the rows
	 * @param cols the columns
	 * @return a matrix of zeros
	 * @throws EvaluationException not for the factories here
	 */
	MatrixI<E> zeroMat(int rows, int cols) throws EvaluationException;

	/** @return the zero element */
	E getZero();

	/** @return the unit element */
	E getOne();
}
