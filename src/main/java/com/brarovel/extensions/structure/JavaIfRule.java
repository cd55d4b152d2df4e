/*
 * Parses if (condition) statement, with an optional else statement, into an IfNode of two or three
 * children. Once the if keyword has been consumed, a missing condition or branch raises a parse
 * error through require instead of returning null.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.TokenStream;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/** if ( cond ) statement [else statement], giving an {@link IfNode}. */
public class JavaIfRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final SymbolToken ifTok, open, close, elseTok;
	private final ExpressionRule cond;
	private final StatementRule body;

	public JavaIfRule(SymbolToken ifTok, SymbolToken open, ExpressionRule cond, SymbolToken close,
			StatementRule body, SymbolToken elseTok) {
		this.ifTok = ifTok;
		this.open = open;
		this.cond = cond;
		this.close = close;
		this.body = body;
		this.elseTok = elseTok;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		TokenStream s = p.getTokenStream();
		if (!s.consume(ifTok))
			return null;
		p.expect(open);
		Node c = require(cond, p);
		p.expect(close);
		Node then = require(body, p);
		// A dangling else binds to the nearest if, because the inner if's rule consumes it before
		// the outer one looks for it.
		return s.consume(elseTok) ? new IfNode(c, then, require(body, p)) : new IfNode(c, then);
	}
}
