/*
 * A two-argument preprocess command: the diff(f,x) node is replaced by the cleaned derivative of f
 * by the variable x, computed by the owning DJep.
 */
package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.PreprocessCommand;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * diff(f,x): replaced at preprocess by the cleaned derivative of f by x.
 */
public class Diff extends PreprocessCommand {
	private static final long serialVersionUID = 330L;

	public Diff() {
		super(2);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		// Fails unless the Jep is a DJep and x is a bare variable node, so diff(y,2) is rejected.
		if (!(xjep instanceof DJep) || children[1].getVar() == null)
			throw new ParseException("diff(f,x) needs a DJep and a variable x");
		DJep d = (DJep) xjep;
		return d.clean(d.differentiate(children[0], children[1].getName()));
	}
}
