package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/** One expression of the parser's expression grammar; stops at a token that cannot continue it. */
public class ExpressionRule extends StructureRule {
	private static final long serialVersionUID = 330L;

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		return p.canStartExpression() ? p.parseExpression() : null;
	}
}
