package com.brarovel.jep.configurableparser.tokens;

/**
 * A name: a variable or a function.
 */
public class IdentifierToken extends Token {
	private static final long serialVersionUID = 330L;

	public IdentifierToken(String image) {
		super(image);
	}
}
