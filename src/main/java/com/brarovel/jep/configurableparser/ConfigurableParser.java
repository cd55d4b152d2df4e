package com.brarovel.jep.configurableparser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.ParserI;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.tokens.IdentifierToken;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.configurableparser.tokens.WhiteSpaceToken;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

/**
 * A parser put together from token matchers and grammar parts. A subclass calls the add methods in
 * its constructor (before any Jep exists); the operators, functions, number factory, node factory
 * and flags are those of the Jep at parse time, so a new operator table set with setComponent is
 * used by the next parse.
 * <p>
 * Parsing cuts the input into tokens (at each position the longest match of all matchers wins,
 * the first added on a tie, so keywords never match the start of a longer identifier), drops
 * white space and comments, and puts the rest in a {@link TokenStream}. Then {@link #parseInput()}
 * builds the tree.
 * <p>
 * Hooks for statement grammars: a subclass overrides {@link #parseInput()} to read the whole input
 * its own way. Its rules look at the tokens with {@link #getTokenStream()} (peek, next, consume,
 * compared with the tokens of {@link #getSymbolToken(String)} by ==) and call
 * {@link #parseExpression()} to read one expression at the cursor: it stops, without error, at the
 * first token that cannot continue the expression (such as ';', ')', '}' or a keyword) and leaves
 * the cursor there. {@link #canStartExpression()} tells whether an expression starts at the cursor.
 */
public class ConfigurableParser implements ParserI, JepComponent {
	private static final long serialVersionUID = 330L;

	protected Jep jep;
	/** The token matchers, in the order added. */
	protected final List<TokenMatcher> matchers = new ArrayList<TokenMatcher>();
	/** The symbols added by addSymbols, one token each. */
	protected final Map<String, SymbolToken> symbols = new LinkedHashMap<String, SymbolToken>();
	/** The symbols that, after an operand, start an implicitly multiplied operand. */
	protected final Set<String> implicitMulSymbols = new HashSet<String>();
	protected boolean filterWhiteSpace;
	protected SymbolToken bracketOpen, bracketClose, funOpen, funClose, funSep, listOpen, listClose, listSep,
			arrayOpen, arrayClose;
	/** The tokens being parsed. */
	protected TokenStream stream;
	private TokenStream multiStream;
	private String multiText;
	private transient List<String> opSymbols;

	@Override
	public void init(Jep jep) {
		this.jep = jep;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/** Adds comments: from // to the end of the line, and from slash-star to star-slash. */
	public void addSlashComments() {
		matchers.add((text, pos) -> {
			if (text.startsWith("//", pos)) {
				int end = text.indexOf('\n', pos);
				return new WhiteSpaceToken(text.substring(pos, end < 0 ? text.length() : end));
			}
			if (!text.startsWith("/*", pos))
				return null;
			int end = text.indexOf("*/", pos + 2);
			if (end < 0)
				throw new ParseException("Unclosed comment");
			return new WhiteSpaceToken(text.substring(pos, end + 2));
		});
	}

	/** Adds double-quoted strings, with the escapes \" \\ \n \t and \r. */
	public void addDoubleQuoteStrings() {
		matchers.add((text, pos) -> {
			if (text.charAt(pos) != '"')
				return null;
			StringBuilder sb = new StringBuilder();
			for (int i = pos + 1; i < text.length(); ++i) {
				char c = text.charAt(i);
				if (c == '"')
					return new StringToken(text.substring(pos, i + 1), sb.toString());
				if (c == '\\' && i + 1 < text.length()) {
					c = text.charAt(++i);
					c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
				}
				sb.append(c);
			}
			throw new ParseException("Unclosed string");
		});
	}

	/** Adds white space. */
	public void addWhiteSpace() {
		matchers.add((text, pos) -> {
			int i = pos;
			while (i < text.length() && Character.isWhitespace(text.charAt(i)))
				++i;
			return i == pos ? null : new WhiteSpaceToken(text.substring(pos, i));
		});
	}

	/** Adds numbers such as 2, 0.5, 3., .5, 1.2e-10 and 3E2; a sign is never part of a number. */
	public void addExponentNumbers() {
		matchers.add((text, pos) -> {
			int i = digits(text, pos), n = i - pos;
			if (i < text.length() && text.charAt(i) == '.') {
				int j = digits(text, i + 1);
				n += j - i - 1;
				i = j;
			}
			if (n == 0)
				return null;
			if (i < text.length() && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
				int j = i + 1;
				if (j < text.length() && (text.charAt(j) == '+' || text.charAt(j) == '-'))
					++j;
				int k = digits(text, j);
				if (k > j)
					i = k;
			}
			return new NumberToken(text.substring(pos, i));
		});
	}

	private static int digits(String text, int i) {
		while (i < text.length() && Character.isDigit(text.charAt(i)))
			++i;
		return i;
	}

	/** Adds the symbols of the operators of the Jep's operator table at parse time. */
	public void addOperatorTokenMatcher() {
		matchers.add((text, pos) -> {
			String s = longest(text, pos, opSymbols);
			return s == null ? null : new OperatorToken(s);
		});
	}

	private static String longest(String text, int pos, Iterable<String> syms) {
		String best = null;
		for (String s : syms)
			if ((best == null || s.length() > best.length()) && text.startsWith(s, pos))
				best = s;
		return best;
	}

	/**
	 * Adds fixed symbols: brackets, separators, keywords. Each gets one SymbolToken.
	 * @param syms the symbols
	 */
	public void addSymbols(String... syms) {
		if (symbols.isEmpty())
			matchers.add((text, pos) -> {
				String s = longest(text, pos, symbols.keySet());
				return s == null ? null : symbols.get(s);
			});
		for (String s : syms)
			symbols.computeIfAbsent(s, SymbolToken::new);
	}

	/**
	 * @param sym a symbol given to addSymbols
	 * @return its token, or null
	 */
	public SymbolToken getSymbolToken(String sym) {
		return symbols.get(sym);
	}

	/**
	 * Sets the symbols that, written after an operand, start an operand multiplied implicitly (as
	 * in 2(x+1)); numbers and identifiers always do.
	 * @param syms the symbols, usually "(" and "["
	 */
	public void setImplicitMultiplicationSymbols(String... syms) {
		implicitMulSymbols.clear();
		implicitMulSymbols.addAll(Arrays.asList(syms));
	}

	/** Adds identifiers: a letter or _, then letters, digits and _. */
	public void addIdentifiers() {
		matchers.add((text, pos) -> {
			if (!Character.isLetter(text.charAt(pos)) && text.charAt(pos) != '_')
				return null;
			int i = pos + 1;
			while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
				++i;
			return new IdentifierToken(text.substring(pos, i));
		});
	}

	/** Drops white space and comments before parsing. */
	public void addWhiteSpaceCommentFilter() {
		filterWhiteSpace = true;
	}

	private SymbolToken sym(String s) {
		addSymbols(s);
		return symbols.get(s);
	}

	/**
	 * Lets an expression be put in brackets.
	 * @param open the opening symbol
	 * @param close the closing symbol
	 */
	public void addBracketMatcher(String open, String close) {
		bracketOpen = sym(open);
		bracketClose = sym(close);
	}

	/**
	 * Adds function calls: a name of the function table followed by the arguments.
	 * @param open the symbol before the arguments
	 * @param close the symbol after them
	 * @param sep the separator of the arguments
	 */
	public void addFunctionMatcher(String open, String close, String sep) {
		funOpen = sym(open);
		funClose = sym(close);
		funSep = sym(sep);
	}

	/**
	 * Adds lists such as [a,b,c], built with the LIST operator.
	 * @param open the opening symbol
	 * @param close the closing symbol
	 * @param sep the separator
	 */
	public void addListMatcher(String open, String close, String sep) {
		listOpen = sym(open);
		listClose = sym(close);
		listSep = sym(sep);
	}

	/**
	 * Adds element access a[i][j], built as one node of the element operator with children a, i, j.
	 * @param open the opening symbol
	 * @param close the closing symbol
	 */
	public void addArrayAccessMatcher(String open, String close) {
		arrayOpen = sym(open);
		arrayClose = sym(close);
	}

	/**
	 * Cuts a text into tokens, without white space and comments when the filter is on.
	 * @param text the text
	 * @return the tokens
	 * @throws ParseException when no matcher recognises a character
	 */
	protected List<Token> tokenize(String text) throws ParseException {
		List<String> syms = new ArrayList<String>();
		for (Operator op : getOperatorTable().getOperators())
			if (!op.notInParser() && op.getSymbol() != null && !op.getSymbol().isEmpty())
				syms.add(op.getSymbol());
		opSymbols = syms;
		List<Token> res = new ArrayList<Token>();
		int pos = 0;
		while (pos < text.length()) {
			Token best = null;
			for (TokenMatcher m : matchers) {
				Token t = m.match(text, pos);
				if (t != null && (best == null || t.getImage().length() > best.getImage().length()))
					best = t;
			}
			if (best == null || best.getImage().isEmpty())
				throw new ParseException("Unexpected character '" + text.charAt(pos) + "' at position " + pos);
			if (!filterWhiteSpace || !(best instanceof WhiteSpaceToken))
				res.add(best);
			pos += best.getImage().length();
		}
		return res;
	}

	@Override
	public Node parse(String text) throws ParseException {
		stream = new TokenStream(tokenize(text));
		return parseInput();
	}

	/**
	 * Builds the tree of the whole input from {@link #stream}: by default one expression,
	 * optionally followed by ';'. Statement parsers override this.
	 * @return the tree
	 * @throws ParseException on a syntax error
	 */
	protected Node parseInput() throws ParseException {
		if (stream.atEnd())
			throw new ParseException("Empty expression");
		Node n = parseExpression();
		stream.consume(getSymbolToken(";"));
		if (!stream.atEnd())
			throw unexpected(stream.peek());
		return n;
	}

	@Override
	public void restart(String text) {
		multiText = text;
		multiStream = null;
	}

	@Override
	public Node continueParse() throws ParseException {
		if (multiStream == null) {
			if (multiText == null)
				return null;
			multiStream = new TokenStream(tokenize(multiText));
		}
		stream = multiStream;
		SymbolToken semi = getSymbolToken(";");
		while (stream.consume(semi))
			;
		if (stream.atEnd())
			return null;
		Node n = parseExpression();
		if (!stream.consume(semi) && !stream.atEnd())
			throw unexpected(stream.peek());
		return n;
	}

	/** @return the tokens being parsed and the cursor on them */
	public TokenStream getTokenStream() {
		return stream;
	}

	/** @return whether the token at the cursor can start an expression */
	public boolean canStartExpression() {
		Token t = stream.peek();
		return t instanceof NumberToken || t instanceof IdentifierToken || t instanceof StringToken
				|| t != null && (t == bracketOpen || t == listOpen)
				|| t instanceof OperatorToken && findOperator(t, true) != null;
	}

	/**
	 * Parses one expression at the cursor; stops at the first token that cannot continue it and
	 * leaves the cursor there.
	 * @return the tree
	 * @throws ParseException on a syntax error, or when no expression starts at the cursor
	 */
	public Node parseExpression() throws ParseException {
		return parseBinary(Integer.MIN_VALUE);
	}

	protected OperatorTable getOperatorTable() {
		return jep.getOperatorTable();
	}

	/**
	 * @param minPrec the lowest precedence of an operator that may be taken
	 * @return the tree of the operand and the operators of at least that precedence that follow it
	 * @throws ParseException on a syntax error
	 */
	protected Node parseBinary(int minPrec) throws ParseException {
		Node left = parseUnary();
		while (true) {
			Token t = stream.peek();
			Operator op;
			if (t instanceof OperatorToken) {
				op = findOperator(t, false);
				if (op == null || op.getPrecedence() < minPrec)
					return left;
				stream.next();
				if (op.isUnary()) {
					left = jep.getNodeFactory().buildOperatorNode(op, left);
					continue;
				}
				if (op == getOperatorTable().getAssign() && !jep.getAllowAssignment())
					throw new ParseException("Assignment is not allowed");
			} else if (jep.getImplicitMul() && (t instanceof NumberToken || t instanceof IdentifierToken
					|| t instanceof SymbolToken && implicitMulSymbols.contains(t.getImage()))) {
				op = getOperatorTable().getMultiply();
				if (op.getPrecedence() < minPrec)
					return left;
			} else
				return left;
			Node right = parseBinary(op.isRightBinding() ? op.getPrecedence() : op.getPrecedence() + 1);
			left = jep.getNodeFactory().buildOperatorNode(op, left, right);
		}
	}

	/**
	 * @param t an operator token
	 * @param prefix whether it stands before an operand
	 * @return the prefix operator, or else the binary (or failing that suffix) operator of its symbol
	 */
	protected Operator findOperator(Token t, boolean prefix) {
		Operator res = null;
		for (Operator op : getOperatorTable().getOperatorsBySymbol(t.getImage())) {
			if (prefix) {
				if (op.isUnary() && !op.isSuffix())
					return op;
			} else if (!op.isUnary())
				return op;
			else if (op.isSuffix())
				res = op;
		}
		return res;
	}

	/**
	 * @return a prefix operator and its operand, or a primary followed by element access
	 * @throws ParseException on a syntax error
	 */
	protected Node parseUnary() throws ParseException {
		Token t = stream.peek();
		if (t instanceof OperatorToken) {
			Operator op = findOperator(t, true);
			if (op == null)
				throw unexpected(t);
			stream.next();
			return jep.getNodeFactory().buildOperatorNode(op, parseBinary(op.getPrecedence()));
		}
		Node n = parsePrimary();
		if (arrayOpen != null && !(n instanceof ASTConstant) && stream.peek() == arrayOpen) {
			List<Node> args = new ArrayList<Node>();
			args.add(n);
			while (stream.consume(arrayOpen)) {
				args.add(parseExpression());
				expect(arrayClose);
			}
			n = jep.getNodeFactory().buildOperatorNode(getOperatorTable().getEle(), args.toArray(new Node[0]));
		}
		return n;
	}

	/**
	 * @return a number, string, variable, function call, bracketed expression or list
	 * @throws ParseException on a syntax error
	 */
	protected Node parsePrimary() throws ParseException {
		Token t = stream.next();
		if (t instanceof NumberToken)
			return jep.getNodeFactory().buildConstantNode(jep.getNumberFactory().createNumber(t.getImage()));
		if (t instanceof StringToken)
			return jep.getNodeFactory().buildConstantNode(((StringToken) t).getValue());
		if (t instanceof IdentifierToken) {
			String name = t.getImage();
			PostfixMathCommandI f = jep.getFunctionTable().getFunction(name);
			if (f != null && funOpen != null && stream.consume(funOpen)) {
				Node[] args = parseArgs(funSep, funClose);
				if (!f.checkNumberOfParameters(args.length))
					throw new ParseException("Function \"" + name + "\" cannot take " + args.length + " arguments");
				return jep.getNodeFactory().buildFunctionNode(name, f, args);
			}
			return jep.getNodeFactory().buildVariableNode(name);
		}
		if (t != null && t == bracketOpen) {
			Node n = parseExpression();
			expect(bracketClose);
			return n;
		}
		if (t != null && t == listOpen)
			return jep.getNodeFactory().buildOperatorNode(getOperatorTable().getList(), parseArgs(listSep, listClose));
		throw unexpected(t);
	}

	private Node[] parseArgs(SymbolToken sep, SymbolToken close) throws ParseException {
		List<Node> args = new ArrayList<Node>();
		if (!stream.consume(close)) {
			do
				args.add(parseExpression());
			while (stream.consume(sep));
			expect(close);
		}
		return args.toArray(new Node[0]);
	}

	/**
	 * Consumes a token or fails.
	 * @param t the token expected at the cursor
	 * @throws ParseException when another token is there
	 */
	public void expect(Token t) throws ParseException {
		if (!stream.consume(t))
			throw new ParseException("Expected \"" + t.getImage() + "\" but found "
					+ (stream.atEnd() ? "the end" : "\"" + stream.peek().getImage() + "\""));
	}

	/**
	 * @param t a token, null for the end of the input
	 * @return an exception saying it was not expected
	 */
	protected ParseException unexpected(Token t) {
		return new ParseException(t == null ? "Unexpected end of input" : "Unexpected \"" + t.getImage() + "\"");
	}
}
