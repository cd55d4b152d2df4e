package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * eqn(f): replaced at preprocess by a copy of the equation of the variable f.
 */
public class ExtractEqn extends PreprocessCommand {
	private static final long serialVersionUID = 330L;

	/** @param xjep unused: the preprocessing XJep is used */
	public ExtractEqn(XJep xjep) {
		super(1);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		if (children[0].getVar() instanceof XVariable && ((XVariable) children[0].getVar()).hasEquation())
			return xjep.deepCopy(((XVariable) children[0].getVar()).getEquation());
		throw new ParseException("eqn: the argument must be a variable with an equation");
	}
}
