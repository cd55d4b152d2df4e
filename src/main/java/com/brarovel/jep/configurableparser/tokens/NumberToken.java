package com.brarovel.jep.configurableparser.tokens;

/**
 * A numeric literal; its image goes to the number factory.
 */
public class NumberToken extends Token {
	private static final long serialVersionUID = 330L;

	public NumberToken(String image) {
		super(image);
	}
}
