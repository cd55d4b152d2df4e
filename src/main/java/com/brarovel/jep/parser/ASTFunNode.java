/*
 * A function-call node that stores its name and function when built and hands visitors the
 * matching visit overload.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * A function call.
 */
public class ASTFunNode extends Node {
	private static final long serialVersionUID = 330L;
	private String name;
	/**
	 * ASTOpNode sets this to null and overrides getPFMC to read its operator instead.
	 */
	private PostfixMathCommandI pfmc;

	public ASTFunNode(String name, PostfixMathCommandI pfmc) {
		this.name = name;
		this.pfmc = pfmc;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public PostfixMathCommandI getPFMC() {
		return pfmc;
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Function: " + getName();
	}
}
