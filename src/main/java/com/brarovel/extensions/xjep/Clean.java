package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * clean(e): replaced at preprocess by the cleaned e.
 */
public class Clean extends PreprocessCommand {
	private static final long serialVersionUID = 330L;
	private final ExpressionCleaner ec;

	public Clean(ExpressionCleaner ec) {
		super(1);
		this.ec = ec;
	}

	/** @param xjep unused: the cleaner of the preprocessing XJep is used */
	public Clean(XJep xjep) {
		this((ExpressionCleaner) null);
	}

	@Override
	public Node process(Node node, Node[] children, XJep xjep) throws ParseException {
		return (ec != null ? ec : xjep.getExpressionCleaner()).clean(children[0]);
	}
}
