package com.brarovel.jep.configurableparser.tokens;

import java.io.Serializable;

/**
 * A piece of the input text, as cut by the token matchers of a configurable parser.
 */
public abstract class Token implements Serializable {
	private static final long serialVersionUID = 330L;
	private final String image;

	/**
	 * @param image the text of the token, exactly as in the input
	 */
	protected Token(String image) {
		this.image = image;
	}

	/** @return the text of the token, exactly as in the input */
	public String getImage() {
		return image;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " \"" + image + "\"";
	}
}
