package com.brarovel.extensions.mathml.builder;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Element;

/**
 * Builds the markup of the list operator: a vector, a matrix of matrixrows, or a list.
 */
public class ListBuilder implements SpecialBuilder {
	MathMLContentBuilder mcb;
	boolean useMatrixVector = true;

	public ListBuilder(MathMLContentBuilder mcb) {
		this.mcb = mcb;
	}

	/**
	 * @param b true (the default): a list of scalars is a vector, a list of equal-length lists of
	 *        scalars a matrix; false: every list is a list element
	 */
	public void setUseMatrixVector(boolean b) {
		useMatrixVector = b;
	}

	@Override
	public Element build(Node node) throws JepException {
		int n = node.jjtGetNumChildren(), rows = 0, cols = -1;
		boolean matrix = n > 0;
		for (Node c : node.children()) {
			if (isList(c)) {
				++rows;
				if (cols >= 0 && cols != c.jjtGetNumChildren())
					matrix = false;
				cols = c.jjtGetNumChildren();
				for (Node g : c.children())
					if (isList(g))
						matrix = false;
			}
		}
		matrix &= useMatrixVector && rows == n;
		Element e = mcb.element(matrix ? "matrix" : useMatrixVector && rows == 0 ? "vector" : "list");
		for (Node c : node.children()) {
			if (matrix) {
				Element r = mcb.element("matrixrow");
				for (Node g : c.children())
					r.appendChild(mcb.build(g));
				e.appendChild(r);
			} else
				e.appendChild(mcb.build(c));
		}
		return e;
	}

	boolean isList(Node n) {
		return n.getOperator() != null && mcb.getOperatorBuilder().getSpecialOps().get(n.getOperator()) == this;
	}
}
