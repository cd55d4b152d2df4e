package com.brarovel.jep.configurableparser;

import java.io.Serializable;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Recognises one kind of token at a position of the input.
 */
public interface TokenMatcher extends Serializable {
	/**
	 * @param text the whole input
	 * @param pos the position to match at
	 * @return the token starting there, or null when this matcher does not apply
	 * @throws ParseException for a malformed token (an unclosed string, say)
	 */
	Token match(String text, int pos) throws ParseException;
}
