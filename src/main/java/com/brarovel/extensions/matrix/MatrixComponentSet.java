package com.brarovel.extensions.matrix;

import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.standard.DoubleNumberFactory;

/**
 * All a Jep needs for matrices: a number factory, the matrix tables and a DimensionVisitor.
 */
public class MatrixComponentSet implements ComponentSet {
	private static final long serialVersionUID = 330L;
	private final NumberFactory nf;
	private final MatrixComponents mc;
	private final DimensionVisitor dv = new DimensionVisitor(null);

	/** @param mc the matrix tables, with Double numbers */
	public MatrixComponentSet(MatrixComponents mc) {
		this(new DoubleNumberFactory(), mc);
	}

	/**
	 * @param nf the number factory
	 * @param mc the matrix tables
	 */
	public MatrixComponentSet(NumberFactory nf, MatrixComponents mc) {
		this.nf = nf;
		this.mc = mc;
	}

	/**
	 * @param nf the number factory
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixComponentSet(NumberFactory nf, MatrixFactoryI<?> fac, MatrixFieldI field) {
		this(nf, new MatrixComponents(fac, field));
	}

	@Override
	public JepComponent[] getComponents() {
		return new JepComponent[] { nf, mc, dv };
	}

	public MatrixFactoryI<?> getMatrixFactory() {
		return mc.getMatrixFactory();
	}

	/** @return the visitor, initialised by the Jep the set is given to */
	public DimensionVisitor getDimensionVisitor() {
		return dv;
	}
}
