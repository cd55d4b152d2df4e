package com.brarovel.jep.configurableparser;

/**
 * The standard grammar: // and slash-star comments, double-quoted strings, numbers with exponents,
 * the operators of the operator table, brackets, function calls, lists [a,b], element access a[i][j]
 * and implicit multiplication.
 */
public class StandardConfigurableParser extends ConfigurableParser {
	private static final long serialVersionUID = 330L;

	public StandardConfigurableParser() {
		addSlashComments();
		addDoubleQuoteStrings();
		addWhiteSpace();
		addExponentNumbers();
		addOperatorTokenMatcher();
		addSymbols("(", ")", "[", "]", ",", ";");
		setImplicitMultiplicationSymbols("(", "[");
		addIdentifiers();
		addWhiteSpaceCommentFilter();
		addBracketMatcher("(", ")");
		addFunctionMatcher("(", ")", ",");
		addListMatcher("[", "]", ",");
		addArrayAccessMatcher("[", "]");
	}
}
