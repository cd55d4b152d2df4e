package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.PreprocessCommand;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * compare(l,r): replaced at preprocess by the constant -1, 0 or 1 ordering the two polynomials,
 * expanded first or not.
 */
public class Compare extends PreprocessCommand {
	private static final long serialVersionUID = 330L;
	private final PolynomialCreator pc;
	private final boolean expandFirst;

	public Compare(PolynomialCreator pc, boolean expandFirst) {
		super(2);
		this.pc = pc;
		this.expandFirst = expandFirst;
	}

	/** @param xjep unused: the polynomial creator of the preprocessing XJep is used */
	public Compare(XJep xjep, boolean expandFirst) {
		this((PolynomialCreator) null, expandFirst);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		PolynomialCreator p = pc != null ? pc : xjep.getPolynomialCreator();
		int c = expandFirst ? p.compare(p.expand(p.createPoly(children[0])), p.expand(p.createPoly(children[1])))
				: p.compare(children[0], children[1]);
		return xjep.getNodeFactory().buildConstantNode(xjep.getNumberFactory().createNumber(c));
	}
}
