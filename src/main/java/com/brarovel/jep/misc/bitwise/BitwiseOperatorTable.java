package com.brarovel.jep.misc.bitwise;

import java.util.ArrayList;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;

/**
 * An operator table with the operators of a base table (the standard one by default) plus the
 * bitwise operators & | xor ~ &lt;&lt; &gt;&gt; &gt;&gt;&gt; on Integers and Longs, at Java's
 * precedences. The power operator gets the given symbol; xor gets its own and replaces any
 * binary operator that had that symbol.
 */
public class BitwiseOperatorTable extends OperatorTable2 {
	private static final long serialVersionUID = 330L;

	/**
	 * @param powerSym the symbol of power, such as "^" or "**"
	 * @param xorSym the symbol of xor, such as "^^" or "^"
	 */
	public BitwiseOperatorTable(String powerSym, String xorSym) {
		this(new OperatorTable2(), powerSym, xorSym);
	}

	/**
	 * @param base the table whose operators are copied
	 * @param powerSym the symbol of power
	 * @param xorSym the symbol of xor
	 */
	public BitwiseOperatorTable(OperatorTable2 base, String powerSym, String xorSym) {
		super(base);
		getPower().setSymbol(powerSym);
		for (Operator op : new ArrayList<Operator>(ops.values()))
			if (op.isBinary() && op.getSymbol().equals(xorSym))
				removeOperator(op.getName());
		final int bin = Operator.BINARY | Operator.LEFT;
		final int assoc = bin | Operator.ASSOCIATIVE | Operator.COMMUTATIVE;
		addOperator(new Operator("&", "&", new Bitwise(Bitwise.Kind.AND), assoc, P_BAND));
		addOperator(new Operator("|", "|", new Bitwise(Bitwise.Kind.OR), assoc, P_BOR));
		addOperator(new Operator("xor", xorSym, new Bitwise(Bitwise.Kind.XOR), assoc, P_BXOR));
		addOperator(new Operator("~", "~", new Bitwise(Bitwise.Kind.NOT), Operator.UNARY | Operator.PREFIX, P_UNARY));
		addOperator(new Operator("<<", "<<", new Bitwise(Bitwise.Kind.LSHIFT), bin, P_SHIFT));
		addOperator(new Operator(">>", ">>", new Bitwise(Bitwise.Kind.RSHIFT), bin, P_SHIFT));
		addOperator(new Operator(">>>", ">>>", new Bitwise(Bitwise.Kind.URSHIFT), bin, P_SHIFT));
	}
}
