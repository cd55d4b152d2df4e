package com.brarovel.extensions.field;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.parser.Node;

/**
 * An operator table whose arithmetic, comparison and logical operators call a FieldI. The other
 * operators of the base table are kept as they are.
 */
public class FieldOperatorTable extends OperatorTable2 {
	private static final long serialVersionUID = 330L;
	static final String[] NAMES = { "add", "sub", "mul", "div", "mod", "pow", "neg", "eq", "ne", "gt", "ge",
			"lt", "le", "and", "or", "not" };
	static final int ADD = 0, SUB = 1, MUL = 2, DIV = 3, MOD = 4, POW = 5, NEG = 6, EQ = 7, NE = 8, GT = 9,
			GE = 10, LT = 11, LE = 12, AND = 13, OR = 14, NOT = 15;
	protected FieldI field;

	/**
	 * The standard operators, calling the field.
	 * @param field the field, kept by reference
	 */
	public FieldOperatorTable(FieldI field) {
		super();
		this.field = field;
		setFieldOperators();
	}

	/**
	 * Copies of the operators of a base table, with those of the field replaced.
	 * @param base the base table
	 * @param field the field, kept by reference
	 */
	public FieldOperatorTable(OperatorTable2 base, FieldI field) {
		super(base);
		this.field = field;
		setFieldOperators();
	}

	private void setFieldOperators() {
		Operator[] ops = { getAdd(), getSubtract(), getMultiply(), getDivide(), getMod(), getPower(), getUMinus(),
				getEQ(), getNE(), getGT(), getGE(), getLT(), getLE(), getAnd(), getOr(), getNot() };
		for (int i = 0; i < ops.length; ++i)
			if (ops[i] != null)
				ops[i].setPFMC(i == AND || i == OR ? new FieldLogic(field, i) : new FieldOp(field, i));
	}

	/**
	 * Calls one method of a field.
	 * @param field the field
	 * @param op the method: ADD to NOT, as the ids of MatrixOperator from 0 to 12
	 * @param l the first operand
	 * @param r the second operand, unused by neg and not
	 * @return the field's answer, null for none
	 * @throws EvaluationException from the field
	 */
	public static Object call(FieldI field, int op, Object l, Object r) throws EvaluationException {
		switch (op) {
		case ADD: return field.add(l, r);
		case SUB: return field.sub(l, r);
		case MUL: return field.mul(l, r);
		case DIV: return field.div(l, r);
		case MOD: return field.mod(l, r);
		case POW: return field.pow(l, r);
		case NEG: return field.neg(l);
		case EQ: return field.eq(l, r);
		case NE: return field.ne(l, r);
		case GT: return field.gt(l, r);
		case GE: return field.ge(l, r);
		case LT: return field.lt(l, r);
		case LE: return field.le(l, r);
		case AND: return field.and(l, r);
		case OR: return field.or(l, r);
		default: return field.not(l);
		}
	}

	/**
	 * Pops n arguments and folds them from the left: op(op(a, b), c); a unary operation gives
	 * op(a, null).
	 * @param stack the stack
	 * @param n the number of arguments
	 * @param unary whether the operation takes one argument
	 * @param op the operation
	 * @return the result
	 * @throws EvaluationException from op
	 */
	public static Object fold(Stack<Object> stack, int n, boolean unary, Values.Op2 op) throws EvaluationException {
		Object[] args = new Object[n];
		for (int i = n - 1; i >= 0; --i)
			args[i] = stack.pop();
		Object res = unary ? op.apply(args[0], null) : args[0];
		for (int i = 1; i < n; ++i)
			res = op.apply(res, args[i]);
		return res;
	}

	/** An operator calling one method of a field; + and * take two or more arguments. */
	public static class FieldOp extends PostfixMathCommand {
		private static final long serialVersionUID = 330L;
		protected final FieldI field;
		protected final int op;

		FieldOp(FieldI field, int op) {
			super(op == NEG || op == NOT ? 1 : 2);
			this.field = field;
			this.op = op;
			name = NAMES[op];
		}

		@Override
		public boolean checkNumberOfParameters(int n) {
			return op == ADD || op == MUL ? n >= 2 : n == numberOfParameters;
		}

		/**
		 * @param l the first operand
		 * @param r the second operand, unused by unary operators
		 * @return the field's answer
		 * @throws EvaluationException when the field gives none
		 */
		public Object apply(Object l, Object r) throws EvaluationException {
			Object res = call(field, op, l, r);
			if (res == null)
				throw new EvaluationException("The field cannot " + name + " " + cls(l)
						+ (numberOfParameters == 1 ? "" : " and " + cls(r)));
			return res;
		}

		private static String cls(Object o) {
			return o == null ? "null" : o.getClass().getSimpleName();
		}

		@Override
		public void run(Stack<Object> stack) throws EvaluationException {
			checkStack(stack);
			stack.push(fold(stack, curNumberOfParameters, numberOfParameters == 1, this::apply));
		}
	}

	/** Lazy && and ||: the right side is evaluated only when the left does not decide. */
	public static class FieldLogic extends FieldOp implements CallbackEvaluationI {
		private static final long serialVersionUID = 330L;

		FieldLogic(FieldI field, int op) {
			super(field, op);
		}

		@Override
		public Object evaluate(Node node, EvaluatorI pv) throws EvaluationException {
			Object l = pv.eval(node.jjtGetChild(0));
			boolean and = op == AND;
			Boolean b = (Boolean) apply(l, and ? Boolean.TRUE : Boolean.FALSE);
			if (b.booleanValue() != and)
				return b;
			return apply(l, pv.eval(node.jjtGetChild(1)));
		}
	}
}
