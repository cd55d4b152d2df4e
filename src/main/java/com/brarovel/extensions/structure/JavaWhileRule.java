/*
 * Parses while (condition) statement into the same four-child LoopNode shape that for uses, so one
 * evaluator path runs both kinds of loop.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/** while ( cond ) statement, giving a {@link LoopNode} with empty init and step. */
public class JavaWhileRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final SymbolToken whileTok, open, close;
	private final ExpressionRule cond;
	private final StatementRule body;

	public JavaWhileRule(SymbolToken whileTok, SymbolToken open, ExpressionRule cond, SymbolToken close,
			StatementRule body) {
		this.whileTok = whileTok;
		this.open = open;
		this.cond = cond;
		this.close = close;
		this.body = body;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		if (!p.getTokenStream().consume(whileTok))
			return null;
		p.expect(open);
		Node c = require(cond, p);
		p.expect(close);
		// Empty init and step nodes do nothing when evaluated, which leaves a plain while loop. A
		// missing body is a parse error.
		return new LoopNode(new LoopNode.Empty(), c, new LoopNode.Empty(), require(body, p));
	}
}
