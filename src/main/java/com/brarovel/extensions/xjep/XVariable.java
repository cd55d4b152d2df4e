package com.brarovel.extensions.xjep;

import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.PrintVisitor;

/**
 * A variable that can hold an equation as well as a value.
 */
public class XVariable extends Variable {
	private static final long serialVersionUID = 330L;
	protected Node equation;

	public XVariable(String name) {
		super(name);
	}

	public XVariable(String name, Object value) {
		super(name, value);
	}

	public Node getEquation() {
		return equation;
	}

	public void setEquation(Node equation) {
		this.equation = equation;
	}

	public boolean hasEquation() {
		return equation != null;
	}

	/**
	 * @param pv the print visitor
	 * @return "name:=equation" when there is an equation, else "name=value"
	 */
	public String toString(PrintVisitor pv) {
		if (equation != null)
			return name + ":=" + pv.toString(equation);
		return name + "=" + value;
	}
}
