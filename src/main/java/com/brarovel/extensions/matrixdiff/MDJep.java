package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

/**
 * A DJep over vectors and matrices. Built from matrix components (or from a
 * MatrixDifferentiationVisitor and a FieldTreeUtils over a matrix field), it differentiates lists,
 * dot and cross products, and cleans with the matrix field.
 */
public class MDJep extends DJep {
	protected MatrixFactoryI<?> mfac;
	protected MatrixFieldI mfield;

	/**
	 * @param components components replacing the defaults, such as MatrixComponents, or number
	 *            factory, variable table, operator table, function table, parser, evaluator,
	 *            MatrixDifferentiationVisitor, FieldTreeUtils and PolynomialCreator
	 */
	public MDJep(JepComponent... components) {
		super(components);
		if (getDifferentationVisitor() instanceof MatrixDifferentiationVisitor) {
			if (mfac == null)
				mfac = ((MatrixDifferentiationVisitor) getDifferentationVisitor()).getMatrixFactory();
		} else
			addComponent(new MatrixDifferentiationVisitor(mfac));
		if (getTreeUtils() instanceof FieldTreeUtils) {
			if (mfield == null && ((FieldTreeUtils) getTreeUtils()).getField() instanceof MatrixFieldI)
				mfield = (MatrixFieldI) ((FieldTreeUtils) getTreeUtils()).getField();
		} else if (mfield != null)
			addComponent(new FieldTreeUtils(mfield));
	}

	/** Registers and initialises one component, the others being initialised already. */
	private void addComponent(JepComponent c) {
		registerComponent(c);
		c.init(this);
	}

	@Override
	protected void registerComponent(JepComponent c) {
		if (c instanceof MatrixComponents) {
			mfac = ((MatrixComponents) c).getMatrixFactory();
			mfield = ((MatrixComponents) c).getMatrixField();
		}
		super.registerComponent(c);
	}

	public MatrixFactoryI<?> getMatrixFactory() {
		return mfac;
	}

	public MatrixFieldI getMfield() {
		return mfield;
	}

	/**
	 * @param node a tree
	 * @return the dimensions of its value
	 * @throws JepException when they cannot be found
	 */
	public Dimensions calcDims(Node node) throws JepException {
		return new DimensionVisitor(this).visit(node);
	}
}
