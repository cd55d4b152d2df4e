package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;

/**
 * The operator and function tables of a matrix factory and field, registered by a Jep as its
 * tables.
 */
public class MatrixComponents implements ComponentSet {
	private static final long serialVersionUID = 330L;
	protected final MatrixFactoryI<?> fac;
	protected final MatrixFieldI field;
	protected final MatrixOperatorTable opTab;
	protected final MatrixFunctionTable funTab;

	/**
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixComponents(MatrixFactoryI<?> fac, MatrixFieldI field) {
		this(fac, field, false, false);
	}

	/**
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 * @param logical whether a BooleanField is added after the field, for == and != on Booleans
	 * @param flag not used
	 */
	public MatrixComponents(MatrixFactoryI<?> fac, MatrixFieldI field, boolean logical, boolean flag) {
		this.fac = fac;
		this.field = logical ? new MatrixFieldCollection(field, new BooleanField()) : field;
		opTab = new MatrixOperatorTable(fac, this.field);
		funTab = new MatrixFunctionTable(fac, this.field);
	}

	@Override
	public JepComponent[] getComponents() {
		return new JepComponent[] { opTab, funTab };
	}

	public MatrixFactoryI<?> getMatrixFactory() {
		return fac;
	}

	public MatrixFieldI getMatrixField() {
		return field;
	}
}
