package com.brarovel.extensions.matrix;

import java.util.HashMap;
import java.util.Map;

import com.brarovel.extensions.matrix.functions.MatrixFunction;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

/**
 * Works out the dimensions of the value of a tree from the values of its variables, without
 * evaluating it (except the sizes given to id, zeroVec and zeroMat). A variable with no value has
 * the dimensions of its last visited assignment, else it is a scalar; so are products whose
 * dimensions do not fit.
 */
public class DimensionVisitor implements JepComponent {
	private static final long serialVersionUID = 330L;
	private transient Jep jep;
	private final Map<String, Dimensions> assigned = new HashMap<String, Dimensions>();

	/** @param jep the Jep whose trees are visited */
	public DimensionVisitor(Jep jep) {
		this.jep = jep;
	}

	@Override
	public void init(Jep j) {
		jep = j;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new DimensionVisitor(jep);
	}

	/**
	 * @param node a tree
	 * @return the dimensions of its value
	 * @throws JepException not thrown by this class
	 */
	public Dimensions visit(Node node) throws JepException {
		if (node.getVar() != null) {
			Object v = node.getVar().getValue();
			Dimensions d = assigned.get(node.getName());
			return v != null || d == null ? Dimensions.of(v) : d;
		}
		int n = node.jjtGetNumChildren();
		if (n == 0)
			return Dimensions.of(node.getValue());
		Dimensions[] c = new Dimensions[n];
		for (int i = 0; i < n; ++i)
			c[i] = visit(node.jjtGetChild(i));
		String op = node.getOperator() == null ? "" : node.getOperator().getName();
		switch (op) {
		case "LIST":
			return c[0].is0D() ? new Dimensions(n) : new Dimensions(n, c[0].getFirstDim());
		case "+": case "-": case "UMinus": case "UPlus": case "/": case "^":
			return c[0];
		case "*":
			Dimensions d = c[0].times(c[1]);
			return d == null ? Dimensions.SCALAR : d;
		case "^^":
			return new Dimensions(3);
		case "=":
			if (node.jjtGetChild(0).getVar() != null)
				assigned.put(node.jjtGetChild(0).getName(), c[1]);
			return c[1];
		case "[]":
			return c[0].rank() == 2 && n == 2 ? new Dimensions(c[0].getLastDim()) : Dimensions.SCALAR;
		case "":
			return function(node, c);
		default:
			return Dimensions.SCALAR;
		}
	}

	private Dimensions function(Node node, Dimensions[] c) {
		if ("if".equals(node.getName()) && c.length > 1)
			return c[1];
		if (!(node.getPFMC() instanceof MatrixFunction))
			return Dimensions.SCALAR;
		switch (((MatrixFunction) node.getPFMC()).getId()) {
		case MatrixFunction.TRANS:
			return new Dimensions(c[0].getLastDim(), c[0].getFirstDim());
		case MatrixFunction.INV:
			return c[0];
		case MatrixFunction.SOLVE:
			return c[1];
		case MatrixFunction.SIZE:
			return c[0].rank() == 2 ? new Dimensions(2) : Dimensions.SCALAR;
		case MatrixFunction.ZEROVEC:
			return sized(node, 0);
		case MatrixFunction.ZEROMAT:
			return sized(node, 0, 1);
		case MatrixFunction.ID:
			return sized(node, 0, c.length - 1);
		default:
			return Dimensions.SCALAR;
		}
	}

	/** The dimensions given by the arguments at the indices; a scalar's when one has no value. */
	private Dimensions sized(Node node, int... idx) {
		int[] d = new int[idx.length];
		try {
			for (int i = 0; i < d.length; ++i) {
				Node a = node.jjtGetChild(idx[i]);
				d[i] = MatrixOps.toInt(a instanceof ASTConstant ? a.getValue() : jep.evaluate(a));
			}
		} catch (JepException e) {
			return Dimensions.SCALAR;
		}
		return new Dimensions(d);
	}
}
