package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.PreprocessCommand;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * coeffs(e,x): replaced at preprocess by the list of the coefficients of the expanded e, element i
 * for x^i.
 */
public class Coeffs extends PreprocessCommand {
	private static final long serialVersionUID = 330L;

	/** @param xjep unused: the polynomial creator of the preprocessing XJep is used */
	public Coeffs(XJep xjep) {
		super(2);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		if (children[1].getVar() == null)
			throw new ParseException("coeffs: the second argument must be a variable");
		PolynomialCreator pc = xjep.getPolynomialCreator();
		PNodeI[] cs = pc.toCoefficientArray(pc.expand(pc.createPoly(children[0])), children[1].getName());
		Node[] ns = new Node[cs.length];
		for (int i = 0; i < cs.length; ++i)
			ns[i] = cs[i].toNode();
		return xjep.getNodeFactory().buildOperatorNode(xjep.getOperatorTable().getList(), ns);
	}
}
