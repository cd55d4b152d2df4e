package com.brarovel.jep.configurableparser;

import java.io.Serializable;
import java.util.List;

import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * The filtered tokens of an input and a cursor on them. Grammar rules peek at the next token
 * and consume the tokens they recognise.
 */
public class TokenStream implements Serializable {
	private static final long serialVersionUID = 330L;
	protected final List<Token> tokens;
	protected int pos;

	public TokenStream(List<Token> tokens) {
		this.tokens = tokens;
	}

	/** @return the next token, not consumed, or null at the end */
	public Token peek() {
		return peek(0);
	}

	/**
	 * @param ahead how many tokens to skip
	 * @return the token that far ahead of the cursor, or null past the end
	 */
	public Token peek(int ahead) {
		int i = pos + ahead;
		return i < tokens.size() ? tokens.get(i) : null;
	}

	/** @return the next token, consumed, or null at the end */
	public Token next() {
		return pos < tokens.size() ? tokens.get(pos++) : null;
	}

	/**
	 * Consumes the next token if it is the given one.
	 * @param t a token, usually a SymbolToken
	 * @return whether it was consumed
	 */
	public boolean consume(Token t) {
		if (t == null || !t.equals(peek()))
			return false;
		pos++;
		return true;
	}

	public boolean atEnd() {
		return pos >= tokens.size();
	}
}
