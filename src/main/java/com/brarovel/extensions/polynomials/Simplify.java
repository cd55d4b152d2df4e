package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.PreprocessCommand;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * simplify(e): replaced at preprocess by e as a polynomial with like terms collected.
 */
public class Simplify extends PreprocessCommand {
	private static final long serialVersionUID = 330L;
	private final PolynomialCreator pc;

	public Simplify(PolynomialCreator pc) {
		super(1);
		this.pc = pc;
	}

	/** @param xjep unused: the polynomial creator of the preprocessing XJep is used */
	public Simplify(XJep xjep) {
		this((PolynomialCreator) null);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		return (pc != null ? pc : xjep.getPolynomialCreator()).simplify(children[0]);
	}
}
