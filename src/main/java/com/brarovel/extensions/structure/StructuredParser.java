package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * A configurable parser that reads a program of statements with the rules given to
 * {@link #setStructuredRules(SequenceRule)}. A subclass adds the token matchers and builds the
 * rules in its constructor; keywords are symbols, added before the identifiers.
 */
public class StructuredParser extends ConfigurableParser {
	private static final long serialVersionUID = 330L;
	protected SequenceRule rules;

	/** @param rules the rule of a whole program */
	public void setStructuredRules(SequenceRule rules) {
		this.rules = rules;
	}

	/** Reads the whole input as a sequence of statements. */
	@Override
	protected Node parseInput() throws ParseException {
		if (rules == null || stream.atEnd())
			return super.parseInput();
		Node n = rules.parse(this);
		if (!stream.atEnd())
			throw unexpected(stream.peek());
		return n;
	}

	@Override
	protected ParseException unexpected(Token t) {
		return super.unexpected(t);
	}
}
