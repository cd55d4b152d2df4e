package com.brarovel.extensions.xjep;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Predicate;

import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * A Jep for symbolic work: variables hold equations, trees can be preprocessed (the
 * symbolic functions act then, assignments store equations) and cleaned.
 */
public class XJep extends Jep {

	/** Creates XVariables. */
	public static class XVariableFactory extends VariableFactory {
		private static final long serialVersionUID = 330L;

		@Override
		public Variable createVariable(String name, Object value) {
			return new XVariable(name, value);
		}
	}

	/**
	 * @param components components replacing the defaults; an operator table that is not an
	 *            XOperatorTable is wrapped in one
	 */
	public XJep(JepComponent... components) {
		super(components);
	}

	@Override
	protected void setDefaultComponents() {
		super.setDefaultComponents();
		varFac = new XVariableFactory();
		opTab = new XOperatorTable(opTab);
		evaluator = new XEvaluator();
		additionalComponents.add(new TreeUtils());
		additionalComponents.add(new DeepCopyVisitor());
		additionalComponents.add(new ExpressionCleaner());
		additionalComponents.add(new PolynomialCreator());
	}

	@Override
	protected void registerComponent(JepComponent c) {
		if (c instanceof OperatorTable && !(c instanceof XOperatorTable))
			c = new XOperatorTable((OperatorTable) c);
		super.registerComponent(c);
	}

	public PolynomialCreator getPolynomialCreator() {
		return (PolynomialCreator) getAdditionalComponent(PolynomialCreator.class);
	}

	public ExpressionCleaner getExpressionCleaner() {
		return (ExpressionCleaner) getAdditionalComponent(ExpressionCleaner.class);
	}

	public TreeUtils getTreeUtils() {
		return (TreeUtils) getAdditionalComponent(TreeUtils.class);
	}

	/**
	 * @param node a tree
	 * @return a copy
	 * @throws ParseException when a node cannot be built
	 */
	public Node deepCopy(Node node) throws ParseException {
		return ((DeepCopyVisitor) getAdditionalComponent(DeepCopyVisitor.class)).deepCopy(node);
	}

	/**
	 * @param node a tree
	 * @return the cleaned copy
	 * @throws ParseException when a node cannot be built
	 */
	public Node clean(Node node) throws ParseException {
		return getExpressionCleaner().clean(node);
	}

	/**
	 * Walks the tree bottom up: the calls of symbolic functions (diff, clean, expand...) are
	 * replaced by their results, and an assignment v=e stores e as the equation of v.
	 * @param node a tree, whose nodes may be changed
	 * @return the processed tree
	 * @throws ParseException when a symbolic function fails
	 */
	public Node preprocess(Node node) throws ParseException {
		PostfixMathCommandI p = node.getPFMC();
		if (p instanceof PreprocessCommand) {
			Node[] ch = node.children();
			for (int i = 0; i < ch.length; ++i)
				if (ch[i].getPFMC() instanceof XAssign)
					ch[i].jjtAddChild(preprocess(ch[i].jjtGetChild(1)), 1);
				else
					ch[i] = preprocess(ch[i]);
			return ((PreprocessCommand) p).process(node, ch, this);
		}
		for (int i = 0; i < node.jjtGetNumChildren(); ++i)
			node.jjtAddChild(preprocess(node.jjtGetChild(i)), i);
		if (p instanceof XAssign && node.jjtGetChild(0).getVar() instanceof XVariable)
			((XVariable) node.jjtGetChild(0).getVar()).setEquation(node.jjtGetChild(1));
		return node;
	}

	/**
	 * The value of a variable, worked out from its equation if recalc is true or it has no value;
	 * the variables of the equation that have equations are worked out first the same way, each at
	 * most once a call.
	 * @param name the name of the variable
	 * @param recalc whether to work out values again
	 * @return the value
	 * @throws JepException when it cannot be evaluated
	 */
	public Object calcVarValue(String name, boolean recalc) throws JepException {
		return calcVarValue(name, recalc, Collections.newSetFromMap(new IdentityHashMap<Variable, Boolean>()));
	}

	/** @param done the variables already worked out in this call, not worked out again */
	private Object calcVarValue(String name, boolean recalc, Set<Variable> done) throws JepException {
		Variable v = getVariable(name);
		if (v == null)
			throw new JepException("No variable " + name);
		if (v instanceof XVariable && ((XVariable) v).hasEquation() && (recalc || !v.hasValidValue())
				&& !done.contains(v)) {
			Node eq = ((XVariable) v).getEquation();
			calcVars(eq, recalc, done);
			v.setValue(evaluate(eq));
			done.add(v);
		}
		return v.getValue();
	}

	private void calcVars(Node n, boolean recalc, Set<Variable> done) throws JepException {
		if (n.getVar() instanceof XVariable && ((XVariable) n.getVar()).hasEquation())
			calcVarValue(n.getName(), recalc, done);
		for (int i = 0; i < n.jjtGetNumChildren(); ++i)
			calcVars(n.jjtGetChild(i), recalc, done);
	}

	/**
	 * Replaces the variables that are constants (pi, e...) by constant nodes of their values.
	 * @param node a tree, whose nodes may be changed
	 * @return the tree
	 * @throws JepException when a node cannot be built
	 */
	public Node substituteConstantVariables(Node node) throws JepException {
		return replaceVarNodes(node, n -> n.getVar().isConstant() ? nodeFac.buildConstantNode(n.getVar().getValue()) : null);
	}

	/**
	 * Replaces the variables with equations on the right of an assignment (or in the whole tree
	 * if it is not one) by copies of their equations, repeatedly.
	 * @param node a tree, whose nodes may be changed
	 * @return the tree
	 * @throws ParseException when a node cannot be built
	 */
	public Node replaceRHSVariablesByEquations(Node node) throws ParseException {
		Predicate<Variable> p = v -> v instanceof XVariable && ((XVariable) v).hasEquation();
		if (node.getPFMC() instanceof XAssign) {
			node.jjtAddChild(replaceVariables(node.jjtGetChild(1), p), 1);
			return node;
		}
		return replaceVariables(node, p);
	}

	/**
	 * @param node a tree, whose nodes may be changed
	 * @param which the variables to replace by copies of their equations
	 * @return the tree
	 * @throws ParseException when a node cannot be built
	 */
	protected Node replaceVariables(Node node, Predicate<Variable> which) throws ParseException {
		return replaceVarNodes(node,
				n -> which.test(n.getVar()) ? replaceVariables(deepCopy(((XVariable) n.getVar()).getEquation()), which) : null);
	}

	/** What a variable node is replaced by. */
	protected interface VarNodeReplacer {
		/**
		 * @param node a variable node
		 * @return its replacement, or null to keep it
		 * @throws ParseException when a node cannot be built
		 */
		Node replace(ASTVarNode node) throws ParseException;
	}

	/**
	 * @param node a tree, whose nodes may be changed
	 * @param by the replacement of each variable node
	 * @return the tree with its variable nodes replaced
	 * @throws ParseException when a node cannot be built
	 */
	protected Node replaceVarNodes(Node node, VarNodeReplacer by) throws ParseException {
		if (node instanceof ASTVarNode) {
			Node r = by.replace((ASTVarNode) node);
			if (r != null)
				return r;
		}
		for (int i = 0; i < node.jjtGetNumChildren(); ++i)
			node.jjtAddChild(replaceVarNodes(node.jjtGetChild(i), by), i);
		return node;
	}
}
