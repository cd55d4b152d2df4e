package com.brarovel.jep;

/**
 * Thrown when an expression cannot be evaluated.
 */
public class EvaluationException extends JepException {
	private static final long serialVersionUID = 330L;

	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(String message, Throwable cause) {
		super(message, cause);
	}
}
