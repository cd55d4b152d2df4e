package com.brarovel.jep.configurableparser.tokens;

/**
 * An operator symbol of the operator table. The parser picks the prefix, binary or suffix
 * operator with that symbol from where the token stands.
 */
public class OperatorToken extends Token {
	private static final long serialVersionUID = 330L;

	public OperatorToken(String image) {
		super(image);
	}
}
