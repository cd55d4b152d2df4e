package com.brarovel.jep.configurableparser.tokens;

/**
 * A fixed symbol added by addSymbols, such as a bracket, a separator or a keyword. The parser
 * hands out one instance per symbol, so tokens can be compared with ==.
 */
public class SymbolToken extends Token {
	private static final long serialVersionUID = 330L;

	public SymbolToken(String image) {
		super(image);
	}
}
