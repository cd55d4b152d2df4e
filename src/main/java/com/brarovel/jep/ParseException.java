package com.brarovel.jep;

/**
 * Thrown when an expression cannot be parsed.
 */
public class ParseException extends JepException {
	private static final long serialVersionUID = 330L;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
