package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.And;
import com.brarovel.jep.functions.Assign;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Cross;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Dot;
import com.brarovel.jep.functions.Ele;

import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Not;
import com.brarovel.jep.functions.Or;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.UMinus;
import com.brarovel.jep.functions.UPlus;

/**
 * The standard operators. Each is stored under its name; a higher precedence binds tighter.
 */
public class OperatorTable implements OperatorTableI {
	private static final long serialVersionUID = 330L;

	public static final int P_ASSIGN = 0, P_OR = 10, P_AND = 20, P_BOR = 23, P_BXOR = 24, P_BAND = 25,
			P_EQUAL = 30, P_COMPARE = 40, P_SHIFT = 45, P_ADD = 50, P_MUL = 60, P_UNARY = 70,
			P_POWER = 80, P_SUFFIX = 90, P_LIST = 100;

	/** The operators by name, in the order they were added. */
	protected final Map<String, Operator> ops = new LinkedHashMap<String, Operator>();

	/** A table with the standard operators. */
	public OperatorTable() {
		final int bin = Operator.BINARY | Operator.LEFT;
		final int assoc = bin | Operator.ASSOCIATIVE | Operator.COMMUTATIVE;
		final int pre = Operator.UNARY | Operator.PREFIX;
		addOperator(new Operator("=", "=", new Assign(), Operator.BINARY | Operator.RIGHT, P_ASSIGN));
		addOperator(new Operator("||", "||", new Or(), assoc, P_OR));
		addOperator(new Operator("&&", "&&", new And(), assoc, P_AND));
		addOperator(new Operator("==", "==", new Comparative(Comparative.EQ), bin | Operator.COMMUTATIVE, P_EQUAL));
		addOperator(new Operator("!=", "!=", new Comparative(Comparative.NE), bin | Operator.COMMUTATIVE, P_EQUAL));
		addOperator(new Operator("<", "<", new Comparative(Comparative.LT), bin, P_COMPARE));
		addOperator(new Operator("<=", "<=", new Comparative(Comparative.LE), bin, P_COMPARE));
		addOperator(new Operator(">", ">", new Comparative(Comparative.GT), bin, P_COMPARE));
		addOperator(new Operator(">=", ">=", new Comparative(Comparative.GE), bin, P_COMPARE));
		addOperator(new Operator("+", "+", new Add(), assoc, P_ADD));
		addOperator(new Operator("-", "-", new Subtract(), bin, P_ADD));
		addOperator(new Operator("*", "*", new Multiply(), assoc, P_MUL));
		addOperator(new Operator("/", "/", new Divide(), bin, P_MUL));
		addOperator(new Operator("%", "%", new Modulus(), bin, P_MUL));
		addOperator(new Operator(".", ".", new Dot(), bin, P_MUL));
		addOperator(new Operator("^^", "^^", new Cross(), bin, P_MUL));
		addOperator(new Operator("UMinus", "-", new UMinus(), pre, P_UNARY));
		addOperator(new Operator("UPlus", "+", new UPlus(), pre, P_UNARY));
		addOperator(new Operator("!", "!", new Not(), pre, P_UNARY));
		addOperator(new Operator("^", "^", new Power(), Operator.BINARY | Operator.RIGHT, P_POWER));
		addOperator(new Operator("LIST", "[", new com.brarovel.jep.functions.List(), Operator.NARY | Operator.NOT_IN_PARSER, P_LIST));
		addOperator(new Operator("[]", "[]", new Ele(), Operator.NARY | Operator.NOT_IN_PARSER, P_LIST));
	}

	/**
	 * A table holding copies of the operators of another: the copies keep name, symbol, kind,
	 * precedence and function, and can be changed without touching the base.
	 * @param base the table to copy
	 */
	public OperatorTable(OperatorTableI base) {
		for (Operator op : base.getOperators())
			addOperator(new Operator(op));
	}

	/**
	 * Adds an operator, replacing any of the same name.
	 * @param op the operator
	 * @return the operator
	 */
	public Operator addOperator(Operator op) {
		ops.put(op.getName(), op);
		return op;
	}

	/**
	 * @param name the name of an operator
	 * @return the removed operator or null
	 */
	public Operator removeOperator(String name) {
		return ops.remove(name);
	}

	@Override
	public Operator getOperator(String name) {
		return ops.get(name);
	}

	/**
	 * @param symbol a symbol as the parser reads it
	 * @return the operators written with that symbol (a binary and a prefix minus, say)
	 */
	public java.util.List<Operator> getOperatorsBySymbol(String symbol) {
		java.util.List<Operator> res = new ArrayList<Operator>();
		for (Operator op : ops.values())
			if (op.getSymbol().equals(symbol) && !op.notInParser())
				res.add(op);
		return res;
	}

	@Override
	public Collection<Operator> getOperators() {
		return ops.values();
	}

	@Override
	public Operator getAdd() { return ops.get("+"); }
	@Override
	public Operator getSubtract() { return ops.get("-"); }
	@Override
	public Operator getMultiply() { return ops.get("*"); }
	@Override
	public Operator getDivide() { return ops.get("/"); }
	@Override
	public Operator getMod() { return ops.get("%"); }
	@Override
	public Operator getPower() { return ops.get("^"); }
	@Override
	public Operator getUMinus() { return ops.get("UMinus"); }
	@Override
	public Operator getUPlus() { return ops.get("UPlus"); }
	@Override
	public Operator getEQ() { return ops.get("=="); }
	@Override
	public Operator getNE() { return ops.get("!="); }
	@Override
	public Operator getLT() { return ops.get("<"); }
	@Override
	public Operator getLE() { return ops.get("<="); }
	@Override
	public Operator getGT() { return ops.get(">"); }
	@Override
	public Operator getGE() { return ops.get(">="); }
	@Override
	public Operator getAnd() { return ops.get("&&"); }
	@Override
	public Operator getOr() { return ops.get("||"); }
	@Override
	public Operator getNot() { return ops.get("!"); }
	@Override
	public Operator getAssign() { return ops.get("="); }
	@Override
	public Operator getList() { return ops.get("LIST"); }
	@Override
	public Operator getEle() { return ops.get("[]"); }
	@Override
	public Operator getDot() { return ops.get("."); }
	@Override
	public Operator getCross() { return ops.get("^^"); }

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
