package com.brarovel.extensions.djep;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Differentiates trees with a rule per operator or function name. A rule writes f'(u) before du,
 * as in cos(u)*du. Results are not cleaned.
 */
public class DifferentiationVisitor implements JepComponent {
	private static final long serialVersionUID = 330L;

	/** The derivative of one operator or function. */
	public interface DiffRuleI extends Serializable {
		/**
		 * @param node the node differentiated
		 * @param u its children, to be copied (with copy) wherever used
		 * @param du their derivatives, each to be used once
		 * @return the derivative
		 * @throws ParseException when a node cannot be built
		 */
		Node diff(Node node, Node[] u, Node[] du) throws ParseException;
	}

	protected final Map<String, DiffRuleI> rules = new LinkedHashMap<String, DiffRuleI>();
	protected DJep djep;

	/** The derivative f'(u) of a standard function f. */
	private interface Derivative extends Serializable {
		/**
		 * @param u the argument, to be copied (with copy) wherever used
		 * @return f'(u)
		 * @throws ParseException when a node cannot be built
		 */
		Node at(Node u) throws ParseException;
	}

	/** The standard functions with their derivatives, in the order their rules are added. */
	private final Map<String, Derivative> derivatives = new LinkedHashMap<String, Derivative>();
	{
		derivatives.put("sin", u -> fn("cos", copy(u)));
		derivatives.put("cos", u -> neg(fn("sin", copy(u))));
		derivatives.put("tan", u -> div(num(1), pow(fn("cos", copy(u)), num(2))));
		derivatives.put("asin", u -> div(num(1), fn("sqrt", sub(num(1), pow(copy(u), num(2))))));
		derivatives.put("acos", u -> neg(div(num(1), fn("sqrt", sub(num(1), pow(copy(u), num(2)))))));
		derivatives.put("atan", u -> div(num(1), add(num(1), pow(copy(u), num(2)))));
		derivatives.put("sinh", u -> fn("cosh", copy(u)));
		derivatives.put("cosh", u -> fn("sinh", copy(u)));
		derivatives.put("tanh", u -> sub(num(1), pow(fn("tanh", copy(u)), num(2))));
		derivatives.put("asinh", u -> div(num(1), fn("sqrt", add(pow(copy(u), num(2)), num(1)))));
		derivatives.put("acosh", u -> div(num(1), fn("sqrt", sub(pow(copy(u), num(2)), num(1)))));
		derivatives.put("atanh", u -> div(num(1), sub(num(1), pow(copy(u), num(2)))));
		derivatives.put("sec", u -> mul(fn("sec", copy(u)), fn("tan", copy(u))));
		derivatives.put("cosec", u -> neg(mul(fn("cosec", copy(u)), fn("cot", copy(u)))));
		derivatives.put("cot", u -> neg(pow(fn("cosec", copy(u)), num(2))));
		derivatives.put("log", u -> div(num(1 / Math.log(10)), copy(u)));
		derivatives.put("lg", u -> div(num(1 / Math.log(2)), copy(u)));
		derivatives.put("ln", u -> div(num(1), copy(u)));
		derivatives.put("exp", u -> fn("exp", copy(u)));
		derivatives.put("sqrt", u -> div(num(1), mul(num(2), fn("sqrt", copy(u)))));
		derivatives.put("abs", u -> div(fn("abs", copy(u)), copy(u)));
	}

	@Override
	public void init(Jep jep) {
		if (jep instanceof DJep)
			djep = (DJep) jep;
	}

	/**
	 * @param name an operator or function name
	 * @param rule its rule, replacing any other
	 */
	public void addDiffRule(String name, DiffRuleI rule) {
		rules.put(name, rule);
	}

	/** Adds the rules of the standard operators and functions that the Jep's tables hold. */
	public void addStandardDiffRules() {
		OperatorTableI ot = djep.getOperatorTable();
		if (ot.getAdd() != null)
			addDiffRule(ot.getAdd().getName(), (n, u, du) -> chain(n.getOperator(), du));
		if (ot.getSubtract() != null)
			addDiffRule(ot.getSubtract().getName(), (n, u, du) -> op(n.getOperator(), du));
		if (ot.getUMinus() != null)
			addDiffRule(ot.getUMinus().getName(), (n, u, du) -> op(n.getOperator(), du));
		if (ot.getUPlus() != null)
			addDiffRule(ot.getUPlus().getName(), (n, u, du) -> du[0]);
		if (ot.getMultiply() != null)
			addDiffRule(ot.getMultiply().getName(), this::productRule);
		if (ot.getDivide() != null)
			addDiffRule(ot.getDivide().getName(), (n, u, du) -> op(ot().getDivide(),
					op(ot().getSubtract(), op(ot().getMultiply(), du[0], copy(u[1])),
							op(ot().getMultiply(), copy(u[0]), du[1])),
					op(ot().getPower(), copy(u[1]), num(2))));
		if (ot.getPower() != null)
			addDiffRule(ot.getPower().getName(), this::powerRule);
		for (Map.Entry<String, Derivative> e : derivatives.entrySet())
			if (djep.getFunctionTable().contains(e.getKey())) {
				Derivative d = e.getValue();
				addDiffRule(e.getKey(), (n, u, du) -> mul(d.at(u[0]), du[0]));
			}
	}

	/**
	 * Prints the names of the operators and functions with a rule, one a line.
	 * @param out the stream
	 */
	public void printDiffRules(PrintStream out) {
		for (String name : rules.keySet())
			out.println("Derivative rule for " + name);
	}

	/**
	 * @param node a tree
	 * @param var the name of the variable
	 * @return the derivative, not cleaned
	 * @throws ParseException when an operator or function has no rule
	 */
	public Node differentiate(Node node, String var) throws ParseException {
		if (node instanceof ASTConstant)
			return constant(djep.getNumberFactory().getZero());
		if (node instanceof ASTVarNode)
			return diffVariable(node.getVar(), var);
		if (node instanceof ASTFunNode) {
			if (node.getPFMC() instanceof Diff)
				return differentiate(djep.preprocess(copy(node)), var);
			DiffRuleI r = rules.get(node.getName());
			if (r == null)
				throw new ParseException("No differentiation rule for " + node.getName());
			Node[] u = node.children();
			Node[] du = new Node[u.length];
			for (int i = 0; i < u.length; ++i)
				du[i] = differentiate(u[i], var);
			return r.diff(node, u, du);
		}
		throw new ParseException("Cannot differentiate " + node);
	}

	/**
	 * The variable itself gives one, a variable with an equation its partial derivative (whose
	 * equation is set to the cleaned derivative of its own), any other zero.
	 */
	protected Node diffVariable(Variable v, String var) throws ParseException {
		if (v.getName().equals(var))
			return constant(djep.getNumberFactory().getOne());
		PartialDerivative pd = null;
		if (v instanceof PartialDerivative)
			pd = ((PartialDerivative) v).findDerivative(var);
		else if (v instanceof DVariable && ((DVariable) v).hasEquation())
			pd = ((DVariable) v).findDerivative(new String[] { var });
		if (pd == null)
			return constant(djep.getNumberFactory().getZero());
		pd.setEquation(djep.clean(differentiate(((XVariable) v).getEquation(), var)));
		return djep.getNodeFactory().buildVariableNode(pd);
	}

	private Node productRule(Node n, Node[] u, Node[] du) throws ParseException {
		Node s = null;
		for (int i = 0; i < u.length; ++i) {
			Node[] f = new Node[u.length];
			for (int j = 0; j < u.length; ++j)
				f[j] = j == i ? du[i] : copy(u[j]);
			Node p = chain(n.getOperator(), f);
			s = s == null ? p : op(ot().getAdd(), s, p);
		}
		return s;
	}

	/** n*u^(n-1)*du, plus ln(u)*u^n*dn when the power's derivative is not a zero constant. */
	private Node powerRule(Node n, Node[] u, Node[] du) throws ParseException {
		Operator mul = ot().getMultiply();
		Node r = op(mul, op(mul, copy(u[1]), op(n.getOperator(), copy(u[0]),
				op(ot().getSubtract(), copy(u[1]), constant(djep.getNumberFactory().getOne())))), du[0]);
		if (djep.getTreeUtils().isZero(du[1]))
			return r;
		return op(ot().getAdd(), r, op(mul, op(mul, fn("ln", copy(u[0])), op(n.getOperator(), copy(u[0]), copy(u[1]))), du[1]));
	}

	// ---- node building ----

	protected OperatorTableI ot() {
		return djep.getOperatorTable();
	}

	protected Node copy(Node n) throws ParseException {
		return djep.deepCopy(n);
	}

	protected Node constant(Object v) throws ParseException {
		return djep.getNodeFactory().buildConstantNode(v);
	}

	protected Node num(double d) throws ParseException {
		return constant(djep.getNumberFactory().createNumber(d));
	}

	protected Node op(Operator op, Node... args) throws ParseException {
		return djep.getNodeFactory().buildOperatorNode(op, args);
	}

	private Node add(Node a, Node b) throws ParseException {
		return op(ot().getAdd(), a, b);
	}

	private Node sub(Node a, Node b) throws ParseException {
		return op(ot().getSubtract(), a, b);
	}

	private Node mul(Node a, Node b) throws ParseException {
		return op(ot().getMultiply(), a, b);
	}

	private Node div(Node a, Node b) throws ParseException {
		return op(ot().getDivide(), a, b);
	}

	private Node pow(Node a, Node b) throws ParseException {
		return op(ot().getPower(), a, b);
	}

	private Node neg(Node a) throws ParseException {
		return op(ot().getUMinus(), a);
	}

	/** @return a left-nested chain of a binary operator, or the node alone */
	protected Node chain(Operator op, Node... args) throws ParseException {
		Node r = args[0];
		for (int i = 1; i < args.length; ++i)
			r = op(op, r, args[i]);
		return r;
	}

	protected Node fn(String name, Node... args) throws ParseException {
		return djep.getNodeFactory().buildFunctionNode(name, args);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
