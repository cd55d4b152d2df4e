package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * An XJep that differentiates: differentiate, and the function diff(f,x) acting at preprocess.
 * A variable with an equation differentiates to a partial derivative variable such as dy/dx.
 */
public class DJep extends XJep {

	/** @param components components replacing the defaults */
	public DJep(JepComponent... components) {
		super(components);
		if (!funTab.contains("diff"))
			addFunction("diff", new Diff());
	}

	@Override
	protected void setDefaultComponents() {
		super.setDefaultComponents();
		varFac = new DVariableFactory();
		varTab = new DVariableTable();
		pv = new DPrintVisitor();
		additionalComponents.add(new DifferentiationVisitor());
	}

	public DifferentiationVisitor getDifferentationVisitor() {
		return (DifferentiationVisitor) getAdditionalComponent(DifferentiationVisitor.class);
	}

	/** Adds the derivative rules of the operators and functions the tables hold. */
	public void addStandardDiffRules() {
		getDifferentationVisitor().addStandardDiffRules();
	}

	/**
	 * @param node a tree
	 * @param var the name of the variable
	 * @return the derivative, not cleaned
	 * @throws ParseException when an operator or function has no rule
	 */
	public Node differentiate(Node node, String var) throws ParseException {
		return getDifferentationVisitor().differentiate(node, var);
	}

	/**
	 * @param node a tree, whose nodes may be changed
	 * @return the tree with each partial derivative replaced by a copy of its equation, repeatedly
	 * @throws ParseException when a node cannot be built
	 */
	public Node replacePartialDerivativeByExpressions(Node node) throws ParseException {
		return replaceVariables(node, v -> v instanceof PartialDerivative);
	}
}
