package com.brarovel.extensions.rewrite;

import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * A rule of a RewriteVisitor.
 */
public interface RewriteRuleI extends JepComponent {
	/**
	 * @param node a function or operator node, its children already rewritten
	 * @param children its children
	 * @return whether the rule applies
	 * @throws ParseException on an unexpected tree
	 */
	boolean test(ASTFunNode node, Node[] children) throws ParseException;

	/**
	 * @param node a node the rule applies to
	 * @param children its children
	 * @return the node replacing it
	 * @throws ParseException when a node cannot be built
	 */
	Node apply(ASTFunNode node, Node[] children) throws ParseException;
}
