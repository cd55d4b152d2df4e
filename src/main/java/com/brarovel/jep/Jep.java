package com.brarovel.jep;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.StandardEvaluator;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.walkers.PrintVisitor;

/**
 * Parses, evaluates and prints expressions. A Jep is made of components, given in any order:
 * each replaces the default of its role (number factory, variable factory, variable table,
 * operator table, function table, node factory, parser, evaluator, print visitor); any other
 * component is kept as an additional one.
 */
public class Jep {
	protected NumberFactory numFac;
	protected VariableFactory varFac;
	protected VariableTable varTab;
	protected OperatorTable opTab;
	protected FunctionTable funTab;
	protected NodeFactory nodeFac;
	protected ParserI parser;
	protected EvaluatorI evaluator;
	protected PrintVisitor pv;
	protected List<JepComponent> additionalComponents = new ArrayList<JepComponent>();

	protected boolean allowUndeclared = true;
	protected boolean allowAssignment = true;
	protected boolean implicitMul = true;
	protected Node lastRootNode = null;

	/**
	 * A Jep with the given components and defaults for the other roles.
	 * @param components the components, in any order
	 */
	public Jep(JepComponent... components) {
		setDefaultComponents();
		// The variable table made here gets the standard constants; a component's own does not.
		VariableTable defaultVarTab = varTab;
		for (JepComponent c : components)
			registerComponent(c);
		if (varTab == defaultVarTab)
			addStandardConstants();
		initComponents();
	}

	/** Sets the default component of every role; subclasses replace some. */
	protected void setDefaultComponents() {
		numFac = new DoubleNumberFactory();
		varFac = new VariableFactory();
		varTab = new VariableTable();
		opTab = new OperatorTable();
		funTab = new StandardFunctionTable();
		nodeFac = new NodeFactory();
		parser = new StandardConfigurableParser();
		evaluator = new StandardEvaluator();
		pv = new PrintVisitor();
	}

	/**
	 * Puts a component in its role, without initialising it.
	 * @param c the component
	 */
	protected void registerComponent(JepComponent c) {
		if (c instanceof ComponentSet) {
			for (JepComponent c2 : ((ComponentSet) c).getComponents())
				registerComponent(c2);
		} else if (c instanceof NumberFactory)
			numFac = (NumberFactory) c;
		else if (c instanceof VariableFactory)
			varFac = (VariableFactory) c;
		else if (c instanceof VariableTable)
			varTab = (VariableTable) c;
		else if (c instanceof OperatorTable)
			opTab = (OperatorTable) c;
		else if (c instanceof FunctionTable)
			funTab = (FunctionTable) c;
		else if (c instanceof NodeFactory)
			nodeFac = (NodeFactory) c;
		else if (c instanceof ParserI)
			parser = (ParserI) c;
		else if (c instanceof EvaluatorI)
			evaluator = (EvaluatorI) c;
		else if (c instanceof PrintVisitor)
			pv = (PrintVisitor) c;
		else {
			for (int i = 0; i < additionalComponents.size(); ++i) {
				JepComponent old = additionalComponents.get(i);
				if (old.getClass().isInstance(c) || c.getClass().isInstance(old)) {
					additionalComponents.set(i, c);
					return;
				}
			}
			additionalComponents.add(c);
		}
	}

	/** Initialises every component with this Jep. */
	protected void initComponents() {
		varFac.init(this);
		varTab.init(this);
		numFac.init(this);
		opTab.init(this);
		funTab.init(this);
		nodeFac.init(this);
		parser.init(this);
		evaluator.init(this);
		pv.init(this);
		for (JepComponent c : new ArrayList<JepComponent>(additionalComponents))
			c.init(this);
	}

	/**
	 * Replaces the component of its role, or adds an additional one, then re-initialises all.
	 * @param component the component
	 */
	public void setComponent(JepComponent component) {
		registerComponent(component);
		initComponents();
	}

	/**
	 * Registers all the components, then re-initialises all.
	 * @param components the components
	 */
	public void setComponents(JepComponent... components) {
		for (JepComponent c : components)
			registerComponent(c);
		initComponents();
	}

	/** Runs init again on every component; operators, functions and variables are kept. */
	public void reinitializeComponents() {
		initComponents();
	}

	/**
	 * @param cls a class
	 * @return the additional component that is an instance of it, or null
	 */
	public JepComponent getAdditionalComponent(Class<?> cls) {
		for (JepComponent c : additionalComponents)
			if (cls.isInstance(c))
				return c;
		return null;
	}

	/**
	 * Parses an expression, which becomes the last parsed one.
	 * @param expression the text
	 * @return its tree
	 * @throws ParseException on a syntax error
	 */
	public Node parse(String expression) throws ParseException {
		lastRootNode = parser.parse(expression);
		return lastRootNode;
	}

	/**
	 * Starts parsing a text of several ';'-terminated expressions.
	 * @param text the text
	 */
	public void initMultiParse(String text) {
		parser.restart(text);
	}

	/**
	 * @return the next expression of the text given to initMultiParse, or null at its end
	 * @throws ParseException on a syntax error
	 */
	public Node continueParsing() throws ParseException {
		lastRootNode = parser.continueParse();
		return lastRootNode;
	}

	/**
	 * @param node a tree
	 * @return its value
	 * @throws EvaluationException on failure
	 */
	public Object evaluate(Node node) throws EvaluationException {
		return evaluator.evaluate(node);
	}

	/**
	 * @return the value of the last parsed tree
	 * @throws EvaluationException on failure
	 */
	public Object evaluate() throws EvaluationException {
		return evaluate(lastRootNode);
	}

	public String toString(Node node) {
		return pv.toString(node);
	}

	public void println(Node node) {
		pv.println(node);
	}

	/**
	 * Adds a variable, or sets the value of the existing one.
	 * @param name the name
	 * @param value the value
	 * @return the variable
	 */
	public Variable addVariable(String name, Object value) {
		return varTab.addVariable(name, value);
	}

	/**
	 * Adds a variable with no value, or returns the existing one.
	 * @param name the name
	 * @return the variable
	 */
	public Variable addVariable(String name) {
		return varTab.addVariable(name);
	}

	/**
	 * Sets the value of a variable, creating it if needed.
	 * @param name the name
	 * @param value the value
	 * @return the variable
	 * @throws JepException when it is a constant
	 */
	public Variable setVariable(String name, Object value) throws JepException {
		Variable v = varTab.getVariable(name);
		if (v == null)
			return varTab.addVariable(name, value);
		if (!v.setValue(value))
			throw new EvaluationException("Cannot set the value of the constant " + name);
		return v;
	}

	public Variable getVariable(String name) {
		return varTab.getVariable(name);
	}

	/**
	 * @param name a name
	 * @return the value of that variable, or null
	 */
	public Object getVariableValue(String name) {
		Variable v = varTab.getVariable(name);
		return v == null ? null : v.getValue();
	}

	public Variable addConstant(String name, Object value) throws JepException {
		return varTab.addConstant(name, value);
	}

	/**
	 * Adds a constant unless the name is taken.
	 * @param name the name
	 * @param value the value
	 */
	public void tryAddConstant(String name, Object value) {
		if (varTab.getVariable(name) != null)
			return;
		try {
			varTab.addConstant(name, value);
		} catch (JepException e) {
			// the table refused it: nothing is added
		}
	}

	/** Adds pi, e, i, true and false, where the names are free. */
	public void addStandardConstants() {
		tryAddConstant("pi", Math.PI);
		tryAddConstant("e", Math.E);
		tryAddConstant("i", new Complex(0, 1));
		tryAddConstant("true", Boolean.TRUE);
		tryAddConstant("false", Boolean.FALSE);
	}

	/**
	 * Adds a function, replacing any of the same name; a function that is a component is initialised.
	 * @param name the name
	 * @param pfmc the function
	 * @return the function
	 */
	public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pfmc) {
		funTab.addFunction(name, pfmc);
		if (pfmc instanceof JepComponent)
			((JepComponent) pfmc).init(this);
		return pfmc;
	}

	public void setDefaultValue(Object value) {
		varFac.setDefaultValue(value);
	}

	public void setAllowUndeclared(boolean b) {
		allowUndeclared = b;
	}

	public boolean getAllowUndeclared() {
		return allowUndeclared;
	}

	public void setAllowAssignment(boolean b) {
		allowAssignment = b;
	}

	public boolean getAllowAssignment() {
		return allowAssignment;
	}

	public void setImplicitMul(boolean b) {
		implicitMul = b;
	}

	public boolean getImplicitMul() {
		return implicitMul;
	}

	public NumberFactory getNumberFactory() {
		return numFac;
	}

	public VariableFactory getVariableFactory() {
		return varFac;
	}

	public VariableTable getVariableTable() {
		return varTab;
	}

	public OperatorTable getOperatorTable() {
		return opTab;
	}

	public FunctionTable getFunctionTable() {
		return funTab;
	}

	public NodeFactory getNodeFactory() {
		return nodeFac;
	}

	public ParserI getParser() {
		return parser;
	}

	public EvaluatorI getEvaluator() {
		return evaluator;
	}

	public PrintVisitor getPrintVisitor() {
		return pv;
	}
}
