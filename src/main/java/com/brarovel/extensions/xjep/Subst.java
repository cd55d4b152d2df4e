package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * subst(e, v1=e1, v2=e2, ...): replaced at preprocess by e with each vi replaced by a copy of ei.
 */
public class Subst extends PreprocessCommand {
	private static final long serialVersionUID = 330L;

	/** @param xjep unused: the preprocessing XJep is used */
	public Subst(XJep xjep) {
		super(-1);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		Node res = children[0];
		for (int i = 1; i < children.length; ++i) {
			Node a = children[i];
			if (!(a.getPFMC() instanceof XAssign) || !(a.jjtGetChild(0) instanceof ASTVarNode))
				throw new ParseException("subst: arguments after the first must be assignments v=e");
			Variable v = a.jjtGetChild(0).getVar();
			Node e = a.jjtGetChild(1);
			res = xjep.replaceVarNodes(res, n -> n.getVar() == v ? xjep.deepCopy(e) : null);
		}
		return res;
	}
}
