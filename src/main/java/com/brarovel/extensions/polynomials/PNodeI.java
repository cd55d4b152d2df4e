package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * A polynomial in normal form, made by a PolynomialCreator: a constant, a variable, a monomial or
 * a sum of these.
 */
public interface PNodeI {
	/**
	 * @return a tree printing the polynomial in ascending order
	 * @throws ParseException when a node cannot be built
	 */
	Node toNode() throws ParseException;
}
