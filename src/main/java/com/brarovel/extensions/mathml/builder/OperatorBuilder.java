package com.brarovel.extensions.mathml.builder;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the markup of operator nodes: an apply whose first child is the operator's element, or
 * the work of a special builder (lists, element access).
 */
public class OperatorBuilder {
	/** Jep operator name, Content MathML element. */
	public static final String[][] OPERATORS = { { "+", "plus" }, { "-", "minus" }, { "*", "times" },
			{ "/", "divide" }, { "%", "rem" }, { "^", "power" }, { "UMinus", "minus" }, { "UPlus", "plus" },
			{ "==", "eq" }, { "!=", "neq" }, { "<", "lt" }, { "<=", "leq" }, { ">", "gt" }, { ">=", "geq" },
			{ "&&", "and" }, { "||", "or" }, { "!", "not" }, { "=", "equivalent" }, { ".", "scalarproduct" },
			{ "^^", "vectorproduct" } };

	MathMLContentBuilder mcb;
	Map<Operator, String> ops = new HashMap<Operator, String>();
	Map<Operator, SpecialBuilder> specialOps = new HashMap<Operator, SpecialBuilder>();

	/**
	 * @param mcb the builder of the children
	 * @param ot the table whose operators are mapped
	 */
	public OperatorBuilder(MathMLContentBuilder mcb, OperatorTableI ot) {
		this.mcb = mcb;
		for (String[] o : OPERATORS)
			if (ot.getOperator(o[0]) != null)
				ops.put(ot.getOperator(o[0]), o[1]);
		specialOps.put(ot.getList(), new ListBuilder(mcb));
		final Operator ele = ot.getEle();
		// a[i][j]: one selector with the indices of every level
		specialOps.put(ele, node -> {
			List<Node> args = new ArrayList<Node>();
			for (; node.getOperator() == ele; node = node.jjtGetChild(0))
				for (int i = node.jjtGetNumChildren() - 1; i > 0; --i)
					args.add(0, node.jjtGetChild(i));
			args.add(0, node);
			return mcb.apply(mcb.element("selector"), args.toArray(new Node[0]));
		});
	}

	/** @return the operators written as an apply, with their element names */
	public Map<Operator, String> getOperators() {
		return ops;
	}

	/** @return the operators with their own builder; the list operator's is a {@link ListBuilder} */
	public Map<Operator, SpecialBuilder> getSpecialOps() {
		return specialOps;
	}

	/**
	 * Sets the element of an operator, such as "eq" for assignment.
	 * @param op the operator
	 * @param element the Content MathML element name
	 */
	public void put(Operator op, String element) {
		ops.put(op, element);
	}

	/**
	 * @param node an operator node
	 * @return its markup
	 * @throws JepException for an operator with no element
	 */
	public Element build(Node node) throws JepException {
		SpecialBuilder sb = specialOps.get(node.getOperator());
		if (sb != null)
			return sb.build(node);
		String el = ops.get(node.getOperator());
		if (el == null)
			throw new JepException("No MathML element for the operator " + node.getOperator().getName());
		return mcb.apply(mcb.element(el), node.children());
	}
}
