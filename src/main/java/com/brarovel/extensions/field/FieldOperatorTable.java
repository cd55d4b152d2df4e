package com.brarovel.extensions.field;

import java.util.Stack;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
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
			Object res;
			switch (op) {
			case ADD: res = field.add(l, r); break;
			case SUB: res = field.sub(l, r); break;
			case MUL: res = field.mul(l, r); break;
			case DIV: res = field.div(l, r); break;
			case MOD: res = field.mod(l, r); break;
			case POW: res = field.pow(l, r); break;
			case NEG: res = field.neg(l); break;
			case EQ: res = field.eq(l, r); break;
			case NE: res = field.ne(l, r); break;
			case GT: res = field.gt(l, r); break;
			case GE: res = field.ge(l, r); break;
			case LT: res = field.lt(l, r); break;
			case LE: res = field.le(l, r); break;
			case AND: res = field.and(l, r); break;
			case OR: res = field.or(l, r); break;
			default: res = field.not(l);
			}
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
			if (numberOfParameters == 1) {
				stack.push(apply(stack.pop(), null));
				return;
			}
			Object[] args = new Object[curNumberOfParameters];
			for (int i = args.length - 1; i >= 0; --i)
				args[i] = stack.pop();
			Object res = args[0];
			for (int i = 1; i < args.length; ++i)
				res = apply(res, args[i]);
			stack.push(res);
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
