package com.brarovel.extensions.matrix;

import com.brarovel.extensions.matrix.functions.MatrixEle;
import com.brarovel.extensions.matrix.functions.MatrixList;
import com.brarovel.extensions.matrix.functions.MatrixOperator;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.functions.Cross;
import com.brarovel.jep.functions.Dot;

/**
 * The operators of a table with the arithmetic, comparisons, dot and cross products done by a
 * matrix field, lists making vectors and matrices, and 1-based element access and assignment.
 * Other operators of the base (logic, bitwise...) are kept, as is a "^^" that is not the cross product.
 */
public class MatrixOperatorTable extends OperatorTable2 {
	private static final long serialVersionUID = 330L;

	/**
	 * The standard operators made matrix ones.
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixOperatorTable(MatrixFactoryI<?> fac, MatrixFieldI field) {
		super();
		setUp(fac, field);
	}

	/**
	 * The operators of another table made matrix ones.
	 * @param base the table to copy
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixOperatorTable(OperatorTableI base, MatrixFactoryI<?> fac, MatrixFieldI field) {
		super(base);
		setUp(fac, field);
	}

	private void setUp(MatrixFactoryI<?> fac, MatrixFieldI field) {
		String[] names = { "+", "-", "*", "/", "%", "^", "UMinus", "==", "!=", ">", ">=", "<", "<=", ".", "^^" };
		for (int id = 0; id < names.length; ++id) {
			Operator op = getOperator(names[id]);
			if (op == null || id == MatrixOperator.DOT && !(op.getPFMC() instanceof Dot)
					|| id == MatrixOperator.CROSS && !(op.getPFMC() instanceof Cross))
				continue;
			op.setPFMC(new MatrixOperator(field, fac, id));
		}
		// matrix products do not commute
		Operator mul = getMultiply();
		if (mul != null)
			addOperator(new Operator(mul.getName(), mul.getSymbol(), mul.getPFMC(),
					mul.getFlags() & ~Operator.COMMUTATIVE, mul.getPrecedence()));
		if (getList() != null)
			getList().setPFMC(new MatrixList(fac));
		if (getEle() != null)
			getEle().setPFMC(new MatrixEle(fac));
	}
}
