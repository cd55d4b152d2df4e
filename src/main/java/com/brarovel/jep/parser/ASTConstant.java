/*
 * A leaf node holding the value given at construction; getValue returns it, and visitors get their
 * constant-node visit.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;

/**
 * A constant value.
 */
public class ASTConstant extends Node {
	private static final long serialVersionUID = 330L;
	private Object value;

	public ASTConstant(Object value) {
		this.value = value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Constant: " + value;
	}
}
