package com.brarovel.extensions.matrix;

import java.util.Map;

import com.brarovel.extensions.matrix.functions.MatrixFunction;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.standard.StandardFunctionTable;

/**
 * The functions of a table plus det, trace, trans, inv, solve, id, zeroVec, zeroMat and size over
 * a matrix field.
 */
public class MatrixFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	/**
	 * The standard functions and the matrix ones.
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixFunctionTable(MatrixFactoryI<?> fac, MatrixFieldI field) {
		this(new StandardFunctionTable(), fac, field);
	}

	/**
	 * The functions of another table and the matrix ones.
	 * @param base the table to copy
	 * @param fac the factory of vectors and matrices
	 * @param field the field
	 */
	public MatrixFunctionTable(FunctionTable base, MatrixFactoryI<?> fac, MatrixFieldI field) {
		for (Map.Entry<String, PostfixMathCommandI> e : base.entrySet())
			table.put(e.getKey(), e.getValue());
		for (int id = 0; id < MatrixFunction.NAMES.length; ++id)
			addFunction(MatrixFunction.NAMES[id], new MatrixFunction(id, fac, field));
	}
}
