package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.MatrixComponents;

/**
 * The matrix tables over DoubleMatrixFactory and DoubleMatrixField.
 */
public class DoubleMatrixComponents extends MatrixComponents {
	private static final long serialVersionUID = 330L;

	public DoubleMatrixComponents() {
		this(false, false);
	}

	/**
	 * @param logical whether Booleans are handled too (==, != on true and false)
	 * @param flag kept for MatrixComponents
	 */
	public DoubleMatrixComponents(boolean logical, boolean flag) {
		this(new DoubleMatrixFactory(), logical, flag);
	}

	private DoubleMatrixComponents(DoubleMatrixFactory fac, boolean logical, boolean flag) {
		super(fac, new DoubleMatrixField(fac), logical, flag);
	}
}
