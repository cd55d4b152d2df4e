package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

/**
 * Turns text into trees.
 */
public interface ParserI extends JepComponent {
	/**
	 * @param text the whole expression
	 * @return its tree
	 * @throws ParseException on a syntax error
	 */
	Node parse(String text) throws ParseException;

	/**
	 * Starts parsing a text holding several ';'-terminated expressions.
	 * @param text the text
	 */
	void restart(String text);

	/**
	 * @return the next expression of the text given to restart, or null at its end
	 * @throws ParseException on a syntax error
	 */
	Node continueParse() throws ParseException;
}
