package com.brarovel.extensions.mathml.builder;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.Variable;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the markup of variables: ci elements, and the MathML constants for Jep's constants.
 */
public class VariableBuilder {
	/** Jep constant, MathML element, MathML 1 entity text. */
	public static final String[][] CONSTANTS = { { "pi", "pi", "\u03c0" }, { "e", "exponentiale", "\u2147" },
			{ "i", "imaginaryi", "\u2148" }, { "true", "true", null }, { "false", "false", null } };

	MathMLContentBuilder mcb;
	Map<String, String[]> constants = new HashMap<String, String[]>();
	int version = 2;

	public VariableBuilder(MathMLContentBuilder mcb) {
		this.mcb = mcb;
		for (String[] c : CONSTANTS)
			constants.put(c[0], c);
	}

	/**
	 * @param version 1 writes constants as MathML 1 did, cn type="constant" with the entity text;
	 *        2 (the default) as empty elements such as pi
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @param var a variable
	 * @return its markup
	 */
	public Element build(Variable var) {
		String[] c = var.isConstant() ? constants.get(var.getName()) : null;
		if (c == null)
			return mcb.element("ci", var.getName());
		if (version > 1 || c[2] == null)
			return mcb.element(c[1]);
		Element cn = mcb.element("cn", c[2]);
		mcb.setType(cn, "constant");
		return cn;
	}
}
