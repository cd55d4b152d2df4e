package com.brarovel.extensions.matrix;

import java.util.Arrays;

/**
 * The dimensions of a value: none for a scalar, [n] for a vector of n elements,
 * [rows, cols] for a matrix.
 */
public class Dimensions {
	/** The dimensions of a scalar. */
	public static final Dimensions SCALAR = new Dimensions();
	private final int[] dims;

	public Dimensions(int... dims) {
		this.dims = dims.clone();
	}

	/** @return whether this is a scalar */
	public boolean is0D() {
		return dims.length == 0;
	}

	/** @return the number of dimensions: 0, 1 or 2 */
	public int rank() {
		return dims.length;
	}

	/** @return the length of a vector or the rows of a matrix (1 for a scalar) */
	public int getFirstDim() {
		return dims.length == 0 ? 1 : dims[0];
	}

	/** @return the length of a vector or the columns of a matrix (1 for a scalar) */
	public int getLastDim() {
		return dims.length == 0 ? 1 : dims[dims.length - 1];
	}

	/** @return the number of elements */
	public int size() {
		int n = 1;
		for (int d : dims)
			n *= d;
		return n;
	}

	/**
	 * The dimensions of a product: a scalar keeps the other's, [r,c]*[c,k] is [r,k],
	 * [r,c]*[c] is [r], [c]*[c,k] is [k] and [n]*[m] (the outer product) is [n,m].
	 * @param r the right operand's dimensions
	 * @return the product's, or null when they do not fit
	 */
	public Dimensions times(Dimensions r) {
		if (is0D())
			return r;
		if (r.is0D())
			return this;
		if (rank() == 1 && r.rank() == 1)
			return new Dimensions(dims[0], r.dims[0]);
		int inner = rank() == 2 ? dims[1] : dims[0];
		if (inner != r.dims[0])
			return null;
		if (rank() == 2)
			return r.rank() == 2 ? new Dimensions(dims[0], r.dims[1]) : new Dimensions(dims[0]);
		return new Dimensions(r.dims[1]);
	}

	/**
	 * @param o a value
	 * @return the dimensions of a vector, a matrix or (anything else) a scalar
	 */
	public static Dimensions of(Object o) {
		if (o instanceof MatrixI)
			return ((MatrixI<?>) o).getDimensions();
		if (o instanceof VectorI)
			return ((VectorI<?>) o).getDimensions();
		return SCALAR;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dimensions && Arrays.equals(dims, ((Dimensions) o).dims);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(dims);
	}

	@Override
	public String toString() {
		return Arrays.toString(dims);
	}
}
