package com.brarovel.extensions.xjep;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

/**
 * Tests on the nodes of trees: zero, one and sign of constants, equality of trees.
 */
public class TreeUtils implements JepComponent {
	private static final long serialVersionUID = 330L;

	public TreeUtils() {
	}

	/** @param nf not used: the tests need no number factory */
	public TreeUtils(NumberFactory nf) {
	}

	@Override
	public void init(Jep jep) {
	}

	/**
	 * @param value a value
	 * @return whether it is zero
	 */
	public boolean isZero(Object value) {
		if (value instanceof Complex)
			return value.equals(new Complex(0, 0));
		return value instanceof Number && ((Number) value).doubleValue() == 0.0;
	}

	public boolean isOne(Object value) {
		if (value instanceof Complex)
			return value.equals(new Complex(1, 0));
		return value instanceof Number && ((Number) value).doubleValue() == 1.0;
	}

	public boolean isNegative(Object value) {
		return value instanceof Number && ((Number) value).doubleValue() < 0.0;
	}

	/**
	 * @param n a node
	 * @return whether it is a constant node with the value zero
	 * @throws ParseException not thrown here
	 */
	public boolean isZero(Node n) throws ParseException {
		return n instanceof ASTConstant && isZero(n.getValue());
	}

	public boolean isOne(Node n) {
		return n instanceof ASTConstant && isOne(n.getValue());
	}

	public boolean isNegative(Node n) {
		return n instanceof ASTConstant && isNegative(n.getValue());
	}

	/**
	 * @param a a tree
	 * @param b another tree
	 * @return whether both have the same shape, operators, variables and constant values
	 */
	public static boolean equals(Node a, Node b) {
		if (a.getClass() != b.getClass() || a.jjtGetNumChildren() != b.jjtGetNumChildren())
			return false;
		if (a instanceof ASTConstant)
			return a.getValue() == null ? b.getValue() == null : a.getValue().equals(b.getValue());
		if (a instanceof ASTVarNode)
			return a.getVar() == b.getVar();
		if (a.getPFMC() != b.getPFMC() || (a.getName() != null && !a.getName().equals(b.getName())))
			return false;
		for (int i = 0; i < a.jjtGetNumChildren(); ++i)
			if (!equals(a.jjtGetChild(i), b.jjtGetChild(i)))
				return false;
		return true;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
