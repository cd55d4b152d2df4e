package com.brarovel.extensions.mathml.builder;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the markup of function nodes: an apply whose first child is the function's element
 * (sin, log, root, ...), a special form (lg is log with logbase 2), or for other functions a
 * ci of type fn holding the Jep name.
 */
public class FunctionBuilder {
	/** Jep function name, Content MathML element. */
	public static final String[][] FUNCTIONS = { { "sin", "sin" }, { "cos", "cos" }, { "tan", "tan" },
			{ "sec", "sec" }, { "cosec", "csc" }, { "cot", "cot" }, { "asin", "arcsin" }, { "acos", "arccos" },
			{ "atan", "arctan" }, { "sinh", "sinh" }, { "cosh", "cosh" }, { "tanh", "tanh" },
			{ "asinh", "arcsinh" }, { "acosh", "arccosh" }, { "atanh", "arctanh" }, { "exp", "exp" },
			{ "ln", "ln" }, { "log", "log" }, { "sqrt", "root" }, { "abs", "abs" }, { "arg", "arg" },
			{ "conj", "conjugate" }, { "re", "real" }, { "im", "imaginary" }, { "floor", "floor" },
			{ "ceil", "ceiling" } };

	MathMLContentBuilder mcb;
	Map<String, String> functions = new HashMap<String, String>();
	Map<String, SpecialBuilder> specialFunctions = new HashMap<String, SpecialBuilder>();

	public FunctionBuilder(MathMLContentBuilder mcb) {
		this.mcb = mcb;
		for (String[] f : FUNCTIONS)
			functions.put(f[0], f[1]);
		specialFunctions.put("lg", node -> {
			Element a = mcb.element("apply"), base = mcb.element("logbase");
			a.appendChild(mcb.element("log"));
			base.appendChild(mcb.element("cn", "2"));
			a.appendChild(base);
			for (Node c : node.children())
				a.appendChild(mcb.build(c));
			return a;
		});
	}

	/** @return the functions written as an apply, by Jep name, with their element names */
	public Map<String, String> getFunctions() {
		return functions;
	}

	/** @return the functions with their own builder, by Jep name */
	public Map<String, SpecialBuilder> getSpecialFunctions() {
		return specialFunctions;
	}

	/**
	 * @param node a function node
	 * @return its markup
	 * @throws JepException for a child that has no markup
	 */
	public Element build(Node node) throws JepException {
		String name = node.getName();
		if (specialFunctions.containsKey(name))
			return specialFunctions.get(name).build(node);
		if (functions.containsKey(name))
			return mcb.apply(mcb.element(functions.get(name)), node.children());
		Element ci = mcb.element("ci", name);
		mcb.setType(ci, "fn");
		return mcb.apply(ci, node.children());
	}
}
