/*
 * Sets up the token matchers of the configurable parser and then wires the statement grammar. A
 * statement is a block, an if, a while, a for, a break, a continue or an expression statement, and
 * a program is a sequence of statements.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.configurableparser.tokens.SymbolToken;

/**
 * The standard expression grammar plus Java-like statements: statements separated by ';',
 * blocks { }, if/else, while, for, break and continue.
 */
public class StandardStructuredParser extends StructuredParser {
	private static final long serialVersionUID = 330L;

	public StandardStructuredParser() {
		addSlashComments();
		addDoubleQuoteStrings();
		addWhiteSpace();
		addExponentNumbers();
		addOperatorTokenMatcher();
		// The keywords are registered as symbols before addIdentifiers, so they are taken as
		// symbols and not as variable names.
		addSymbols("(", ")", "[", "]", "{", "}", ",", ";", "for", "while", "break", "continue", "if", "else");
		setImplicitMultiplicationSymbols("(", "[");
		addIdentifiers();
		addWhiteSpaceCommentFilter();
		addBracketMatcher("(", ")");
		addFunctionMatcher("(", ")", ",");
		addListMatcher("[", "]", ",");
		addArrayAccessMatcher("[", "]");

		SymbolToken open = getSymbolToken("("), close = getSymbolToken(")"), semi = getSymbolToken(";");
		ExpressionRule expr = new ExpressionRule();
		// This one StatementRule instance is passed to if, while and for as their body and is
		// wrapped by the sequence, which makes the grammar recursive. Its alternatives are added
		// afterwards, in the order they are tried.
		StatementRule line = new StatementRule();
		SequenceRule lines = new SequenceRule(line);
		line.addRule(new BlockRule(getSymbolToken("{"), lines, getSymbolToken("}"), semi));
		line.addRule(new JavaIfRule(getSymbolToken("if"), open, expr, close, line, getSymbolToken("else")));
		line.addRule(new JavaWhileRule(getSymbolToken("while"), open, expr, close, line));
		line.addRule(new JavaForRule(getSymbolToken("for"), open, expr, semi, close, line));
		line.addRule(new ControlRule(getSymbolToken("break"), semi, LoopNode.ControlValues.BREAK));
		line.addRule(new ControlRule(getSymbolToken("continue"), semi, LoopNode.ControlValues.CONTINUE));
		// Added last, so any statement that starts with none of the keywords or braces is tried as
		// an expression.
		line.addRule(new PossiblyTerminatedExpressionRule(expr, semi));
		setStructuredRules(lines);
	}
}
