/*
 * Extends differentiation with rules for lists and for dot and cross products. The rules are added
 * only for the operators the Jep's table actually defines.
 */
package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DifferentiationVisitor;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;

/**
 * A differentiation visitor that also differentiates lists, dot and cross products:
 * d[a,b] = [da,db], d(u.v) = du.v+u.dv, d(u^^v) = du^^v+u^^dv.
 */
public class MatrixDifferentiationVisitor extends DifferentiationVisitor {
	private static final long serialVersionUID = 330L;
	protected final MatrixFactoryI<?> mfac;

	public MatrixDifferentiationVisitor(MatrixFactoryI<?> mfac) {
		this.mfac = mfac;
	}

	public MatrixFactoryI<?> getMatrixFactory() {
		return mfac;
	}

	@Override
	public void addStandardDiffRules() {
		super.addStandardDiffRules();
		// The table is read only after the standard rules are in place, so these entries are added
		// to them.
		OperatorTableI ot = djep.getOperatorTable();
		if (ot.getList() != null)
			addDiffRule(ot.getList().getName(), (n, u, du) -> op(n.getOperator(), du));
		// Dot and cross share the product rule. The originals u[0] and u[1] are copied so that no
		// node is placed in two places of the result tree, and a missing operator is skipped.
		for (Operator o : new Operator[] { ot.getDot(), ot.getCross() })
			if (o != null)
				addDiffRule(o.getName(), (n, u, du) -> op(ot().getAdd(), op(n.getOperator(), du[0], copy(u[1])),
						op(n.getOperator(), copy(u[0]), du[1])));
	}
}
