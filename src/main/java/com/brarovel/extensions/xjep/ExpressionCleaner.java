/*
 * Builds a simplified copy of an expression tree through the Jep's node factory. clean first
 * fetches the node factory, operator table and tree utilities into transient fields that every
 * helper reads. cl then rebuilds the tree bottom-up: it cleans the children, folds operator calls
 * whose arguments are all constants by running their function, and sends +, - and UMinus to sum, *
 * to product, / to div and ^ to a few identity rules. Terms gathers a sum into one constant plus
 * signed terms, and product flattens factors and merges their constants.
 */
package com.brarovel.extensions.xjep;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Simplifies trees without collecting like terms: folds constants, removes *1, ^1, +0,
 * flattens sums and products, moves constants to the front of sums (and of products when
 * multiplication is commutative) and pushes negations onto constants.
 * The tree given is not changed: a new one is built.
 */
public class ExpressionCleaner implements JepComponent {
	private static final long serialVersionUID = 330L;
	/**
	 * Sentinel that fold returns when a call cannot be evaluated, kept distinct from every
	 * possible result, null included.
	 */
	private static final Object NOFOLD = new Object();
	protected Jep jep;
	/** The tree utilities given to the constructor, else null: the Jep's are used. */
	protected TreeUtils tu;
	/**
	 * Filled in by each clean call. Being transient, they are null after deserialisation until
	 * clean runs again.
	 */
	private transient NodeFactory nf;
	private transient OperatorTableI ot;
	private transient TreeUtils t;

	/** A cleaner that takes its tree utilities from the Jep it is initialised with. */
	public ExpressionCleaner() {
	}

	/**
	 * A cleaner usable without registering it.
	 * @param jep the Jep whose node factory and operators are used
	 * @param tu the tree utilities
	 */
	public ExpressionCleaner(Jep jep, TreeUtils tu) {
		this.tu = tu;
		// init only stores the Jep; nf, ot and t are filled in when clean is called.
		init(jep);
	}

	@Override
	public void init(Jep jep) {
		this.jep = jep;
	}

	/**
	 * @param node a tree
	 * @return the cleaned copy
	 * @throws ParseException when a node cannot be built
	 */
	public Node clean(Node node) throws ParseException {
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
		// Looked up on every call, so a cleaner built with the no-argument constructor works once
		// init has given it a Jep.
		t = tu != null ? tu : (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
		if (t == null)
			t = new TreeUtils(jep.getNumberFactory());
		return cl(node);
	}

	/**
	 * Returns null for nodes without an operator, such as constants, variables and operator-less
	 * functions, so the string comparisons below are false for them.
	 */
	private static String name(Node n) {
		return n.getOperator() == null ? null : n.getOperator().getName();
	}

	private Node cons(Object v) throws ParseException {
		return nf.buildConstantNode(v);
	}

	private Node op(Operator op, Node... ch) throws ParseException {
		return nf.buildOperatorNode(op, ch);
	}

	/**
	 * Like fold, but a failure becomes a ParseException. It is used where a constant must be
	 * computed, such as when merging the constants of a sum.
	 */
	private Object apply(Operator op, Object... args) throws ParseException {
		Object v = fold(op, args);
		if (v == NOFOLD)
			throw new ParseException("Cannot apply " + op.getName());
		return v;
	}

	private static Object fold(Operator op, Object... args) {
		PostfixMathCommandI pfmc = op.getPFMC();
		// Functions with no PFMC, or that implement CallbackEvaluationI, are never folded. An
		// exception or a null result also means no folding.
		if (pfmc == null || pfmc instanceof CallbackEvaluationI)
			return NOFOLD;
		try {
			Object v = Values.call(pfmc, args);
			return v == null ? NOFOLD : v;
		} catch (Exception e) {
			return NOFOLD;
		}
	}

	private Node cl(Node node) throws ParseException {
		// Constants and variables are rebuilt through the factory instead of reusing the input
		// node. Any other non-function node is returned as it is.
		if (node instanceof ASTConstant)
			return cons(node.getValue());
		if (node instanceof ASTVarNode)
			return nf.buildVariableNode(node.getVar());
		if (!(node instanceof ASTFunNode))
			return node;
		int n = node.jjtGetNumChildren();
		Node[] ch = new Node[n];
		// A call with no arguments is never counted as all-constant, so zero-argument calls are
		// not folded.
		boolean allConst = n > 0;
		for (int i = 0; i < n; ++i) {
			ch[i] = cl(node.jjtGetChild(i));
			allConst &= ch[i] instanceof ASTConstant;
		}
		Operator op = node.getOperator();
		// A function without an operator keeps its own node kind and only gets cleaned arguments.
		if (op == null)
			return nf.buildFunctionNode((ASTFunNode) node, ch);
		if (allConst) {
			Object[] vals = new Object[n];
			for (int i = 0; i < n; ++i)
				vals[i] = ch[i].getValue();
			// For 2*3 both children are constants, fold runs the multiply function and the node
			// becomes the constant 6. If fold fails, the rules below still apply.
			Object v = fold(op, vals);
			if (v != NOFOLD)
				return cons(v);
		}
		switch (op.getName()) {
		case "+":
		case "-":
		case "UMinus":
			// The operator is rebuilt over the cleaned children and handed to sum, which flattens
			// the whole signed chain.
			return sum(op(op, ch));
		case "UPlus":
			return ch[0];
		case "*":
			return product(op, ch);
		case "/":
			return n == 2 ? div(ch[0], ch[1]) : op(op, ch);
		case "^":
			if (n == 2) {
				// x^1 is x and x^0 is one, so 0^0 also gives one; 1^x is 1.
				if (t.isOne(ch[1]))
					return ch[0];
				if (t.isZero(ch[1]))
					return cons(jep.getNumberFactory().getOne());
				if (t.isOne(ch[0]))
					return ch[0];
			}
			return op(op, ch);
		default:
			return op(op, ch);
		}
	}

	// ---- sums ----

	private final class Terms {
		/**
		 * Parallel lists: signs.get(i) is true when terms.get(i) is added and false when it is
		 * subtracted.
		 */
		final List<Node> terms = new ArrayList<Node>();
		final List<Boolean> signs = new ArrayList<Boolean>();
		/**
		 * Running total of all constant terms, null while none has been seen.
		 */
		Object c;

		/**
		 * Walks nested +, binary - and UMinus, flipping pos on every subtracted or negated branch.
		 * For example, a-(b-3) gives term a added, term b subtracted and constant 3.
		 */
		void collect(Node n, boolean pos) throws ParseException {
			String nm = name(n);
			if ("+".equals(nm)) {
				for (Node k : n.children())
					collect(k, pos);
			} else if ("-".equals(nm) && n.jjtGetNumChildren() == 2) {
				collect(n.jjtGetChild(0), pos);
				collect(n.jjtGetChild(1), !pos);
			} else if ("UMinus".equals(nm)) {
				collect(n.jjtGetChild(0), !pos);
			} else if (n instanceof ASTConstant) {
				Object v = pos ? n.getValue() : apply(ot.getUMinus(), n.getValue());
				c = c == null ? v : apply(ot.getAdd(), c, v);
			} else if (negForm(n)) {
				terms.add(negate(n));
				signs.add(!pos);
			} else {
				terms.add(n);
				signs.add(pos);
			}
		}
	}

	/** Rebuilds a cleaned sum: constant first, then the terms, a positive one leading. */
	private Node sum(Node n) throws ParseException {
		Terms s = new Terms();
		s.collect(n, true);
		List<Node> terms = s.terms;
		List<Boolean> signs = s.signs;
		Node res;
		// A non-zero constant leads the sum. A zero constant is dropped unless nothing else is
		// left.
		if (s.c != null && (!t.isZero(s.c) || terms.isEmpty()))
			res = cons(s.c);
		else if (terms.isEmpty())
			return cons(jep.getNumberFactory().getZero());
		else {
			// Leads with the first added term. When every term is subtracted, indexOf gives -1, so
			// the first term is negated instead: -a-b becomes (-a)-b.
			int k = Math.max(signs.indexOf(Boolean.TRUE), 0);
			res = signs.get(k) ? terms.get(k) : negate(terms.get(k));
			terms.remove(k);
			signs.remove(k);
		}
		for (int i = 0; i < terms.size(); ++i)
			res = op(signs.get(i) ? ot.getAdd() : ot.getSubtract(), res, terms.get(i));
		return res;
	}

	/** A negative constant, or a product or quotient led by one. */
	private boolean negForm(Node n) {
		if (n instanceof ASTConstant)
			return t.isNegative(n);
		String nm = name(n);
		// Recurses into the first child, so (-2*x)/y also counts.
		return ("*".equals(nm) || "/".equals(nm)) && n.jjtGetNumChildren() > 0 && negForm(n.jjtGetChild(0));
	}

	private static boolean leadConst(Node n) {
		if (n instanceof ASTConstant)
			return true;
		String nm = name(n);
		return ("*".equals(nm) || "/".equals(nm)) && n.jjtGetNumChildren() > 0 && leadConst(n.jjtGetChild(0));
	}

	/**
	 * @param n a cleaned tree
	 * @return a cleaned tree of its negation
	 * @throws ParseException when a node cannot be built
	 */
	private Node negate(Node n) throws ParseException {
		// Negating a sum cleans UMinus over it, so -(a-b) becomes b-a.
		if (n instanceof ASTConstant)
			return cons(apply(ot.getUMinus(), n.getValue()));
		String nm = name(n);
		if ("UMinus".equals(nm))
			return n.jjtGetChild(0);
		if ("+".equals(nm) || "-".equals(nm))
			return sum(op(ot.getUMinus(), n));
		// A product or quotient led by a constant has that constant negated: 2*x becomes -2*x, and
		// negating -1*x gives x.
		if (leadConst(n)) {
			Node[] ch = n.children();
			ch[0] = negate(ch[0]);
			if ("*".equals(nm) && ch.length == 2 && t.isOne(ch[0]))
				return ch[1];
			return op(n.getOperator(), ch);
		}
		return op(ot.getUMinus(), n);
	}

	// ---- products ----

	private static void flatten(Node n, List<Node> f) {
		// Only * is flattened; a / node stays a single factor.
		if ("*".equals(name(n)))
			for (Node k : n.children())
				flatten(k, f);
		else
			f.add(n);
	}

	private Node product(Operator mul, Node... ch) throws ParseException {
		List<Node> f = new ArrayList<Node>();
		for (Node k : ch)
			flatten(k, f);
		// Any zero factor makes that zero node the whole result.
		for (Node k : f)
			if (t.isZero(k))
				return k;
		List<Node> g = new ArrayList<Node>();
		// When multiplication is commutative, all constants merge into one placed first, so 2*x*3
		// gives 6*x. Otherwise only neighbouring constants merge and order is kept, so 2*3*x*4
		// gives 6*x*4.
		if (mul.isCommutative()) {
			Object c = null;
			for (Node k : f)
				if (k instanceof ASTConstant)
					c = c == null ? k.getValue() : apply(mul, c, k.getValue());
				else
					g.add(k);
			if (c != null)
				g.add(0, cons(c));
		} else {
			for (Node k : f) {
				int l = g.size() - 1;
				if (k instanceof ASTConstant && l >= 0 && g.get(l) instanceof ASTConstant)
					g.set(l, cons(apply(mul, g.get(l).getValue(), k.getValue())));
				else
					g.add(k);
			}
		}
		g.removeIf(t::isOne);
		// UMinus factors hand their sign to a leading constant, so 2*(-x) becomes -2*x. A
		// resulting 1 is dropped, and a -1 with other factors turns into a negated product, so
		// -1*x*y becomes -(x*y).
		if (!g.isEmpty() && g.get(0) instanceof ASTConstant) {
			Object c = g.get(0).getValue();
			for (int i = 1; i < g.size(); ++i)
				if ("UMinus".equals(name(g.get(i)))) {
					g.set(i, g.get(i).jjtGetChild(0));
					c = apply(ot.getUMinus(), c);
				}
			g.set(0, cons(c));
			if (t.isOne(c))
				g.remove(0);
			else if (g.size() > 1 && t.isOne(apply(ot.getUMinus(), c))) {
				g.remove(0);
				return negate(product(mul, g.toArray(new Node[0])));
			}
		}
		if (g.size() == 2) {
			Node a = g.get(0), b = g.get(1);
			String na = name(a), nb = name(b);
			// (x/4)*2 becomes x/(4/2), that is x/2.
			if (a instanceof ASTConstant && "/".equals(nb))
				return div(product(mul, a, b.jjtGetChild(0)), b.jjtGetChild(1));
			if ("/".equals(na) && a.jjtGetChild(1) instanceof ASTConstant && b instanceof ASTConstant)
				return div(a.jjtGetChild(0), cons(apply(ot.getDivide(), a.jjtGetChild(1).getValue(), b.getValue())));
			// A constant times a sum is distributed and cleaned again: 2*(x+1) becomes 2+2*x, with
			// the constant first.
			if (a instanceof ASTConstant && ("+".equals(nb) || "-".equals(nb)))
				return cl(distribute(mul, a, b, true));
			if (b instanceof ASTConstant && ("+".equals(na) || "-".equals(na)))
				return cl(distribute(mul, b, a, false));
		}
		// Every factor was one and was dropped.
		if (g.isEmpty())
			return cons(jep.getNumberFactory().getOne());
		Node res = g.get(0);
		for (int i = 1; i < g.size(); ++i)
			res = op(mul, res, g.get(i));
		return res;
	}

	/** c*(a+b) as c*a+c*b (or (a+b)*c as a*c+b*c), uncleaned. */
	private Node distribute(Operator mul, Node c, Node s, boolean first) throws ParseException {
		String nm = name(s);
		if ("+".equals(nm) || "-".equals(nm) || "UMinus".equals(nm)) {
			Node[] ch = s.children();
			for (int i = 0; i < ch.length; ++i)
				ch[i] = distribute(mul, c, ch[i], first);
			return op(s.getOperator(), ch);
		}
		return first ? op(mul, c, s) : op(mul, s, c);
	}

	private Node div(Node a, Node b) throws ParseException {
		// a/1 and 0/a both give a.
		if (t.isOne(b) || t.isZero(a))
			return a;
		if ("UMinus".equals(name(b)))
			return negate(div(a, b.jjtGetChild(0)));
		return op(ot.getDivide(), a, b);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
