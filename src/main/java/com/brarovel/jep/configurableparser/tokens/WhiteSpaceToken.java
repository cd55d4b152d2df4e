package com.brarovel.jep.configurableparser.tokens;

/**
 * White space or a comment, dropped by the white space and comment filter.
 */
public class WhiteSpaceToken extends Token {
	private static final long serialVersionUID = 330L;

	public WhiteSpaceToken(String image) {
		super(image);
	}
}
