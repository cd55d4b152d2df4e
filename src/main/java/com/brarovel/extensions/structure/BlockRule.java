package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/**
 * A block: an opening symbol, a sequence and a closing symbol, optionally followed by a terminator;
 * gives the sequence's node.
 */
public class BlockRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final SymbolToken open, close, term;
	private final SequenceRule body;

	public BlockRule(SymbolToken open, SequenceRule body, SymbolToken close) {
		this(open, body, close, null);
	}

	public BlockRule(SymbolToken open, SequenceRule body, SymbolToken close, SymbolToken term) {
		this.open = open;
		this.body = body;
		this.close = close;
		this.term = term;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		if (!p.getTokenStream().consume(open))
			return null;
		Node n = body.parse(p);
		p.expect(close);
		p.getTokenStream().consume(term);
		return n;
	}
}
