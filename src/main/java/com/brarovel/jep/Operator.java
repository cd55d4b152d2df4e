package com.brarovel.jep;

import java.io.Serializable;

/**
 * An operator: its name, the symbol the parser reads, its precedence (a higher number binds tighter),
 * its kind and the function that evaluates it.
 */
public class Operator implements Serializable {
	private static final long serialVersionUID = 330L;

	/** Takes two operands. */
	public static final int BINARY = 1;
	/** Takes one operand. */
	public static final int UNARY = 2;
	/** A unary operator written before its operand. */
	public static final int PREFIX = 4;
	/** A unary operator written after its operand. */
	public static final int SUFFIX = 8;
	/** Binary and left-associative: a-b-c is (a-b)-c. */
	public static final int LEFT = 16;
	/** Binary and right-associative: a=b=c is a=(b=c). */
	public static final int RIGHT = 32;
	/** (a+b)+c equals a+(b+c). */
	public static final int ASSOCIATIVE = 64;
	/** a+b equals b+a. */
	public static final int COMMUTATIVE = 128;
	/** Built by the parser from brackets (lists, element access), not read as a symbol. */
	public static final int NOT_IN_PARSER = 256;
	/** Takes any number of operands. */
	public static final int NARY = 512;

	private final String name;
	private String symbol;
	private PostfixMathCommandI pfmc;
	private int precedence;
	private final int flags;

	public Operator(String name, String symbol, PostfixMathCommandI pfmc, int flags, int precedence) {
		this.name = name;
		this.symbol = symbol;
		this.pfmc = pfmc;
		this.flags = flags;
		this.precedence = precedence;
	}

	/**
	 * A copy of an operator, for a table built on another.
	 * @param op the operator to copy
	 */
	public Operator(Operator op) {
		this(op.name, op.symbol, op.pfmc, op.flags, op.precedence);
	}

	public String getName() {
		return name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public PostfixMathCommandI getPFMC() {
		return pfmc;
	}

	public void setPFMC(PostfixMathCommandI pfmc) {
		this.pfmc = pfmc;
	}

	public int getPrecedence() {
		return precedence;
	}

	public int getFlags() {
		return flags;
	}

	public boolean isBinary() {
		return (flags & BINARY) != 0;
	}

	public boolean isUnary() {
		return (flags & UNARY) != 0;
	}

	public boolean isSuffix() {
		return (flags & SUFFIX) != 0;
	}

	public boolean isRightBinding() {
		return (flags & RIGHT) != 0;
	}

	public boolean isAssociative() {
		return (flags & ASSOCIATIVE) != 0;
	}

	public boolean isCommutative() {
		return (flags & COMMUTATIVE) != 0;
	}

	public boolean notInParser() {
		return (flags & NOT_IN_PARSER) != 0;
	}

	@Override
	public String toString() {
		return "Operator: \"" + symbol + "\" " + name;
	}
}
