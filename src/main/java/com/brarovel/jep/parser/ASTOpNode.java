/*
 * An operator node that gives its parent a null function and reads its name and function from its
 * Operator on every call, rather than keeping copies.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * An operator: its name and function are those of the operator, read when asked.
 */
public class ASTOpNode extends ASTFunNode {
	private static final long serialVersionUID = 330L;
	private Operator op;

	public ASTOpNode(Operator op) {
		super(op.getName(), null);
		this.op = op;
	}

	@Override
	public Operator getOperator() {
		return op;
	}

	@Override
	public String getName() {
		return op.getName();
	}

	@Override
	public PostfixMathCommandI getPFMC() {
		return op.getPFMC();
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		// Shows the symbol, such as ++, where getName gives the name, such as PreInc.
		return "Operator: " + op.getSymbol();
	}
}
