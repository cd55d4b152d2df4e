/*
 * Parses a break or continue keyword into a ControlNode that carries the value given to the
 * constructor. The terminator after the keyword is optional, because the result of consuming it is
 * ignored.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.parser.Node;

/** A keyword such as break or continue, optionally followed by a terminator. */
public class ControlRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final SymbolToken keyword, term;
	private final LoopNode.ControlValues value;

	public ControlRule(SymbolToken keyword, SymbolToken term, LoopNode.ControlValues value) {
		this.keyword = keyword;
		this.term = term;
		this.value = value;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		// Returning null without consuming anything lets StatementRule go on to try its next
		// alternative.
		if (!p.getTokenStream().consume(keyword))
			return null;
		p.getTokenStream().consume(term);
		return new ControlNode(value);
	}
}
