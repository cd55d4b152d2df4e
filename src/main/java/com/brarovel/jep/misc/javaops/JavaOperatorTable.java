package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;

/**
 * The operators of a base table (the standard one by default), the bitwise ones, ++ and --
 * (prefix and postfix) and the assignments += -= *= /= %=, which use this table's own
 * binary operators.
 */
public class JavaOperatorTable extends BitwiseOperatorTable {
	private static final long serialVersionUID = 330L;

	/** Power keeps ^; xor is ^| so that the cross product ^^ stays. */
	public JavaOperatorTable() {
		this("^", "^|");
	}

	/**
	 * @param powerSym the symbol of power
	 * @param xorSym the symbol of xor
	 */
	public JavaOperatorTable(String powerSym, String xorSym) {
		this(new OperatorTable2(), powerSym, xorSym);
	}

	/**
	 * @param base the table whose operators are copied
	 * @param syms the symbols of power and xor (default ^ and ^|)
	 */
	public JavaOperatorTable(OperatorTable2 base, String... syms) {
		super(base, syms.length > 0 ? syms[0] : "^", syms.length > 1 ? syms[1] : "^|");
		final int pre = Operator.UNARY | Operator.PREFIX, post = Operator.UNARY | Operator.SUFFIX;
		addOperator(new Operator("PreInc", "++", new IncDec(getAdd(), true), pre, P_UNARY));
		addOperator(new Operator("PostInc", "++", new IncDec(getAdd(), false), post, P_SUFFIX));
		addOperator(new Operator("PreDec", "--", new IncDec(getSubtract(), true), pre, P_UNARY));
		addOperator(new Operator("PostDec", "--", new IncDec(getSubtract(), false), post, P_SUFFIX));
		String[] bins = { "+", "-", "*", "/", "%" };
		for (String b : bins)
			addOperator(new Operator(b + "=", b + "=", new OpAssign(getOperator(b)), Operator.BINARY | Operator.RIGHT, P_ASSIGN));
	}

	public Operator getPreInc() {
		return getOperator("PreInc");
	}

	public Operator getPostInc() {
		return getOperator("PostInc");
	}

	public Operator getPreDec() {
		return getOperator("PreDec");
	}

	public Operator getPostDec() {
		return getOperator("PostDec");
	}

	/** Gives the increments the number factory's one. */
	@Override
	public void init(Jep jep) {
		for (Operator op : getOperators())
			if (op.getPFMC() instanceof IncDec)
				((IncDec) op.getPFMC()).setOne(jep.getNumberFactory().getOne());
	}
}
