/*
 * A leaf node for a variable that keeps the Variable object, not its value, and takes its name
 * from it.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;

/**
 * A variable.
 */
public class ASTVarNode extends Node {
	private static final long serialVersionUID = 330L;
	private Variable var;

	public ASTVarNode(Variable var) {
		this.var = var;
	}

	@Override
	public Variable getVar() {
		return var;
	}

	@Override
	public String getName() {
		// Reads the name from the Variable on each call, so var must be non-null.
		return var.getName();
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Variable: " + getName();
	}
}
