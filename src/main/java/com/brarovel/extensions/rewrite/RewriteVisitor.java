package com.brarovel.extensions.rewrite;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Rewrites trees with rules: children first, then the node itself with the first rule that
 * applies, again and again until none does.
 */
public class RewriteVisitor implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected final List<RewriteRuleI> rules = new ArrayList<RewriteRuleI>();
	protected Jep jep;
	private transient ExpressionCleaner cleaner;
	private transient boolean simplify;

	/**
	 * Adds a rule, initialised at once if this visitor has a Jep.
	 * @param rule the rule
	 */
	public void add(RewriteRuleI rule) {
		rules.add(rule);
		if (jep != null)
			rule.init(jep);
	}

	@Override
	public void init(Jep jep) {
		this.jep = jep;
		for (RewriteRuleI r : rules)
			r.init(jep);
	}

	/**
	 * @param node a tree, whose nodes may be changed
	 * @param simplify whether to clean after each rule and at the end
	 * @return the rewritten tree
	 * @throws ParseException from a rule or the cleaner
	 */
	public Node rewrite(Node node, boolean simplify) throws ParseException {
		this.simplify = simplify;
		cleaner = (ExpressionCleaner) jep.getAdditionalComponent(ExpressionCleaner.class);
		if (simplify && cleaner == null)
			throw new ParseException("No ExpressionCleaner to simplify with");
		Node res = visit(node);
		return simplify ? cleaner.clean(res) : res;
	}

	private Node visit(Node node) throws ParseException {
		for (int i = 0; i < node.jjtGetNumChildren(); ++i)
			node.jjtAddChild(visit(node.jjtGetChild(i)), i);
		if (node instanceof ASTFunNode) {
			Node[] ch = node.children();
			for (RewriteRuleI r : rules)
				if (r.test((ASTFunNode) node, ch)) {
					Node n = r.apply((ASTFunNode) node, ch);
					return visit(simplify ? cleaner.clean(n) : n);
				}
		}
		return node;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
