package com.brarovel.extensions.matrix.functions;

import java.util.Stack;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

/**
 * An operator evaluated by a (matrix) field: + and * take two or more operands, folded from the
 * left. An operation the field does not answer is an EvaluationException.
 */
public class MatrixOperator extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;
	public static final int ADD = 0, SUB = 1, MUL = 2, DIV = 3, MOD = 4, POW = 5, NEG = 6, EQ = 7, NE = 8,
			GT = 9, GE = 10, LT = 11, LE = 12, DOT = 13, CROSS = 14;
	private static final String[] SYMBOLS = { "+", "-", "*", "/", "%", "^", "-", "==", "!=", ">", ">=", "<",
			"<=", ".", "^^" };
	protected final FieldI field;
	protected final MatrixFactoryI<?> fac;
	protected final int id;

	/**
	 * @param field the field
	 * @param fac the factory of cross products
	 * @param id the operation, such as ADD
	 */
	public MatrixOperator(FieldI field, MatrixFactoryI<?> fac, int id) {
		super(id == NEG ? 1 : 2);
		this.field = field;
		this.fac = fac;
		this.id = id;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return id == ADD || id == MUL ? n >= 2 : n == numberOfParameters;
	}

	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		checkStack(stack);
		stack.push(FieldOperatorTable.fold(stack, curNumberOfParameters, id == NEG,
				(l, r) -> check(apply(l, r), l, r)));
	}

	private Object apply(Object l, Object r) throws EvaluationException {
		switch (id) {
		case DOT: return MatrixOps.dot(field, l, r);
		case CROSS: return MatrixOps.cross(field, fac, l, r);
		default: return FieldOperatorTable.call(field, id, l, r);
		}
	}

	private Object check(Object res, Object l, Object r) throws EvaluationException {
		if (res == null)
			throw new EvaluationException("Operator " + SYMBOLS[id] + " is not defined for " + type(l)
					+ (r == null ? "" : " and " + type(r)));
		return res;
	}

	private static String type(Object o) {
		return o == null ? "null" : o.getClass().getSimpleName() + " " + o;
	}
}
