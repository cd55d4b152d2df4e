package com.brarovel.jep.walkers;

import java.text.NumberFormat;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParserVisitor;

/**
 * Prints trees without spaces, with as few brackets as the precedence of the operators allows:
 * {@code a+b*c}, {@code (a+b)*c}, {@code -(x*2.0)}, {@code f(a,b)}, {@code [a,b]}, {@code a[i][j]}.
 * Double constants print with Double.toString, or with the number format when one is set.
 * <p>
 * The mode is a set of bits: {@link #FULL_BRACKET} brackets every operator inside another; other
 * bits are kept for subclasses (DJep's printer reads 16 and 32).
 * <p>
 * Hooks for subclasses: {@link #printVariable(ASTVarNode)} and {@link #printConstant(ASTConstant)}
 * print the leaves; {@link #substitute(Node)} gives the tree printed in place of a node (a variable's
 * equation, say), and brackets are chosen for that tree; {@link #append(String)} and
 * {@link #appendTree(Node)} add text or a whole sub-tree to the output being built.
 */
public class PrintVisitor implements ParserVisitor, JepComponent {
	private static final long serialVersionUID = 330L;
	/** Mode bit: bracket every operator inside another. */
	public static final int FULL_BRACKET = 1;

	protected Jep jep;
	protected int mode;
	protected int maxLen = -1;
	protected NumberFormat format;
	/** The output being built. */
	protected StringBuilder sb = new StringBuilder();

	@Override
	public void init(Jep jep) {
		this.jep = jep;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/**
	 * @param mask the mode bits
	 * @param on whether to set or clear them
	 */
	public void setMode(int mask, boolean on) {
		mode = on ? mode | mask : mode & ~mask;
	}

	/**
	 * @param mask mode bits
	 * @return whether any of them is set
	 */
	public boolean getMode(int mask) {
		return (mode & mask) != 0;
	}

	/** @param maxLen the width at which println wraps its lines, 0 or less for none */
	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

	/** @param format the format of Double constants, null for Double.toString */
	public void setNumberFormat(NumberFormat format) {
		this.format = format;
	}

	/**
	 * @param node a tree
	 * @return its text; never throws (a failure is shown in the text)
	 */
	public String toString(Node node) {
		if (node == null)
			return "null";
		StringBuilder old = sb;
		sb = new StringBuilder();
		try {
			appendTree(node);
			return sb.toString();
		} catch (Exception | StackOverflowError e) {
			return sb + "<" + e + ">";
		} finally {
			sb = old;
		}
	}

	/**
	 * Prints a tree and a new line to System.out, wrapped at the maximum length.
	 * @param node the tree
	 */
	public void println(Node node) {
		String s = toString(node);
		while (maxLen > 0 && s.length() > maxLen) {
			System.out.println(s.substring(0, maxLen));
			s = s.substring(maxLen);
		}
		System.out.println(s);
	}

	/** @param s text to add to the output being built */
	public void append(String s) {
		sb.append(s);
	}

	/**
	 * Adds a tree, unbracketed at its top, to the output being built.
	 * @param node the tree
	 * @throws JepException from a visit method
	 */
	public void appendTree(Node node) throws JepException {
		substitute(node).jjtAccept(this, null);
	}

	/**
	 * @param node a node about to be printed
	 * @return the tree to print in its place; the node itself here
	 */
	protected Node substitute(Node node) {
		return node;
	}

	/** @param node a variable, printed as its name here */
	protected void printVariable(ASTVarNode node) {
		append(node.getName());
	}

	/** @param node a constant, printed with {@link #formatValue(Object)} here */
	protected void printConstant(ASTConstant node) {
		append(formatValue(node.getValue()));
	}

	/**
	 * @param value the value of a constant
	 * @return its text: the number format for a Double when set, a quoted string, else String.valueOf
	 */
	protected String formatValue(Object value) {
		if (value instanceof Double && format != null)
			return format.format(value);
		if (value instanceof String)
			return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
					.replace("\t", "\\t") + '"';
		return String.valueOf(value);
	}

	@Override
	public Object visit(ASTConstant node, Object data) {
		printConstant(node);
		return null;
	}

	@Override
	public Object visit(ASTVarNode node, Object data) {
		printVariable(node);
		return null;
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		append(node.getName());
		printArgs(node, 0, "(", ")");
		return null;
	}

	private void printArgs(Node node, int from, String open, String close) throws JepException {
		append(open);
		for (int i = from; i < node.jjtGetNumChildren(); ++i) {
			if (i > from)
				append(",");
			appendTree(node.jjtGetChild(i));
		}
		append(close);
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		Operator op = node.getOperator();
		int n = node.jjtGetNumChildren();
		if (isBracketOp(op) && (op.getName().equals("LIST") || n == 0))
			printArgs(node, 0, "[", "]");
		else if (isBracketOp(op)) {
			printChild(op, node.jjtGetChild(0), false);
			for (int i = 1; i < n; ++i) {
				append("[");
				appendTree(node.jjtGetChild(i));
				append("]");
			}
		} else if (n == 1 && op.isUnary() && op.isSuffix()) {
			printChild(op, node.jjtGetChild(0), false);
			append(op.getSymbol());
		} else if (n == 1 && op.isUnary()) {
			append(op.getSymbol());
			printChild(op, node.jjtGetChild(0), false);
		} else
			for (int i = 0; i < n; ++i) {
				if (i > 0 || n == 1)
					append(op.getSymbol());
				printChild(op, node.jjtGetChild(i), i > 0);
			}
		return null;
	}

	private static boolean isBracketOp(Operator op) {
		return op.getName().equals("LIST") || op.getName().equals("[]");
	}

	/**
	 * Prints an operand, in brackets when needed (also a right operand of an arithmetic operator
	 * whose text starts with - or +, as in x-(-2.0*y)).
	 * @param op the operator
	 * @param child the operand
	 * @param right whether it is a right operand of a binary operator
	 * @throws JepException from a visit method
	 */
	protected void printChild(Operator op, Node child, boolean right) throws JepException {
		Node c = substitute(child);
		boolean b = needsBrackets(op, c, right);
		int start = sb.length();
		if (b)
			append("(");
		c.jjtAccept(this, null);
		char first = sb.length() > start ? sb.charAt(start) : ' ';
		if (b || right && op.getPrecedence() > OperatorTable.P_COMPARE && (first == '-' || first == '+')) {
			sb.insert(start, b ? "" : "(");
			append(")");
		}
	}

	/**
	 * @param op an operator
	 * @param child an operand of it
	 * @param right whether it is a right operand of a binary operator
	 * @return whether the operand needs brackets
	 */
	protected boolean needsBrackets(Operator op, Node child, boolean right) {
		Operator cop = child.getOperator();
		int prec;
		boolean prefix;
		if (cop == null || isBracketOp(cop) || child.jjtGetNumChildren() == 1 && cop.isSuffix()) {
			if (!(child instanceof ASTConstant) || !formatValue(child.getValue()).startsWith("-"))
				return false;
			prec = OperatorTable.P_UNARY;
			prefix = true;
		} else {
			if (getMode(FULL_BRACKET))
				return true;
			prec = cop.getPrecedence();
			prefix = child.jjtGetNumChildren() == 1 && cop.isUnary();
		}
		if (prefix && op.isUnary())
			return true;
		if (prec != op.getPrecedence() || prefix)
			return prec < op.getPrecedence();
		if (op.isUnary())
			return true;
		if (!right)
			return op.isRightBinding() || cop.getName().equals("/") && !op.getName().equals("/");
		return !op.isRightBinding() && !(op.isAssociative() && cop.getName().equals(op.getName()));
	}

	@Override
	public Object visitOther(Node node, Object data) {
		append(String.valueOf(node));
		return null;
	}
}
