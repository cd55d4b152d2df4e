package com.brarovel.extensions.fastmatrix;

import java.util.Arrays;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;

/**
 * A scalar, vector or matrix of doubles, as MrpEval works on and returns them (a matrix by rows).
 */
public class MrpRes {
	Dimensions dims;
	double[] v;

	MrpRes(Dimensions dims) {
		this.dims = dims;
		v = new double[dims.size()];
	}

	/** Gives new dimensions, and zeros, unless they are the same. */
	void redim(Dimensions d) {
		if (!d.equals(dims)) {
			dims = d;
			v = new double[d.size()];
		}
	}

	MrpRes copy() {
		MrpRes r = new MrpRes(dims);
		System.arraycopy(v, 0, r.v, 0, v.length);
		return r;
	}

	public Dimensions getDimensions() {
		return dims;
	}

	/** @return the value of a scalar (the first element otherwise) */
	public double doubleValue() {
		return v[0];
	}

	/** @return the elements of a vector */
	public double[] toArrayVec() {
		return v.clone();
	}

	/** @return the elements of a vector */
	public Double[] toDoubleVec() {
		Double[] d = new Double[v.length];
		for (int i = 0; i < d.length; ++i)
			d[i] = v[i];
		return d;
	}

	/** @return the elements of a matrix by rows */
	public double[][] toArrayMat() {
		int c = dims.getLastDim();
		double[][] d = new double[dims.getFirstDim()][];
		for (int i = 0; i < d.length; ++i)
			d[i] = Arrays.copyOfRange(v, i * c, i * c + c);
		return d;
	}

	/** @return the elements of a matrix by rows */
	public Double[][] toDoubleMat() {
		int c = dims.getLastDim();
		Double[][] d = new Double[dims.getFirstDim()][c];
		for (int i = 0; i < v.length; ++i)
			d[i / c][i % c] = v[i];
		return d;
	}

	/**
	 * Copies the elements of a vector into another, as Doubles.
	 * @param vec a vector of the same length
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void copyToVec(VectorI vec) {
		for (int i = 0; i < v.length; ++i)
			vec.setEle(i, v[i]);
	}

	/**
	 * Copies the elements of a matrix into another, as Doubles.
	 * @param mat a matrix of the same dimensions
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void copyToMat(MatrixI mat) {
		int c = dims.getLastDim();
		for (int i = 0; i < v.length; ++i)
			mat.setEle(i / c, i % c, v[i]);
	}

	@Override
	public String toString() {
		if (dims.is0D())
			return Double.toString(v[0]);
		return dims.rank() == 1 ? Arrays.toString(v) : Arrays.deepToString(toArrayMat());
	}
}
