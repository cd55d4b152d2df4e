/*
 * Parses a Java-style for header and body into a LoopNode of init, condition, step and body. Each
 * of the three clauses is an optional expression followed by its own closing token. A missing
 * clause becomes an Empty node, which the evaluator runs as nothing and treats as true when it is
 * the condition.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/** for ( [init] ; [cond] ; [step] ) statement, giving a {@link LoopNode}. */
public class JavaForRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final SymbolToken forTok, open, semi, close;
	private final ExpressionRule expr;
	private final StatementRule body;

	public JavaForRule(SymbolToken forTok, SymbolToken open, ExpressionRule expr, SymbolToken semi,
			SymbolToken close, StatementRule body) {
		this.forTok = forTok;
		this.open = open;
		this.expr = expr;
		this.semi = semi;
		this.close = close;
		this.body = body;
	}

	private Node clause(StructuredParser p, SymbolToken end) throws ParseException {
		Node n = expr.parse(p);
		p.expect(end);
		// For "for(;;)" all three clauses are Empty, so the loop runs until a break. The end token
		// is expected even when the expression is absent.
		return n == null ? new LoopNode.Empty() : n;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		if (!p.getTokenStream().consume(forTok))
			return null;
		p.expect(open);
		Node init = clause(p, semi), cond = clause(p, semi), step = clause(p, close);
		return new LoopNode(init, cond, step, require(body, p));
	}
}
