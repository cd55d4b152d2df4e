/*
 * Parses one expression statement and swallows a following terminator if one is present, so both
 * "x=1;" and a final "x=1" are accepted.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/** An expression statement, optionally ended by a terminator such as ';'. */
public class PossiblyTerminatedExpressionRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final ExpressionRule expr;
	private final SymbolToken term;

	public PossiblyTerminatedExpressionRule(ExpressionRule expr, SymbolToken term) {
		this.expr = expr;
		this.term = term;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		Node n = expr.parse(p);
		// The terminator is only looked for after an expression, so a lone ';' is not consumed
		// here.
		if (n != null)
			p.getTokenStream().consume(term);
		return n;
	}
}
