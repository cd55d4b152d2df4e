package com.brarovel.extensions.structure;

import java.io.Serializable;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/** A grammar rule of a {@link StructuredParser}, the common type of the statement rules. */
public abstract class StructureRule implements Serializable {
	private static final long serialVersionUID = 330L;

	/**
	 * Reads the rule at the cursor of the parser's token stream.
	 * @param p the parser
	 * @return the tree, or null (nothing consumed) when the rule does not start at the cursor
	 * @throws ParseException when the rule starts but is malformed
	 */
	public abstract Node parse(StructuredParser p) throws ParseException;

	/**
	 * Reads a rule that must be there.
	 * @param r the rule
	 * @param p the parser
	 * @return its tree
	 * @throws ParseException when it is missing
	 */
	protected static Node require(StructureRule r, StructuredParser p) throws ParseException {
		Node n = r.parse(p);
		if (n == null)
			throw p.unexpected(p.getTokenStream().peek());
		return n;
	}
}
