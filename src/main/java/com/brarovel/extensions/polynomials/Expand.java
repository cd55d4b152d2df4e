package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.PreprocessCommand;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * expand(e): replaced at preprocess by e with products and powers of sums multiplied out, as a polynomial.
 */
public class Expand extends PreprocessCommand {
	private static final long serialVersionUID = 330L;
	private final PolynomialCreator pc;

	/** Uses the polynomial creator of the preprocessing XJep. */
	public Expand() {
		this((PolynomialCreator) null);
	}

	public Expand(PolynomialCreator pc) {
		super(1);
		this.pc = pc;
	}

	/** @param xjep unused: the polynomial creator of the preprocessing XJep is used */
	public Expand(XJep xjep) {
		this((PolynomialCreator) null);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		return (pc != null ? pc : xjep.getPolynomialCreator()).expand(children[0]);
	}
}
