package com.brarovel.jep.configurableparser.tokens;

/**
 * A quoted string: the image is the text with its quotes, the value the text without them,
 * escapes resolved.
 */
public class StringToken extends Token {
	private static final long serialVersionUID = 330L;
	private final String value;

	public StringToken(String image, String value) {
		super(image);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
