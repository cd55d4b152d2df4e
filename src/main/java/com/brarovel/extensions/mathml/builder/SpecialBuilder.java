package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Element;

/**
 * Builds the markup of an operator or function node that is not a plain apply.
 */
public interface SpecialBuilder {
	/**
	 * @param node an operator or function node
	 * @return its element
	 * @throws JepException for a child that has no markup
	 */
	Element build(Node node) throws JepException;
}
