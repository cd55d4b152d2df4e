package com.brarovel.jepexamples.consoles;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

/**
 * A console whose Jep reads expressions with the configurable parser.
 */
public class CPConsole extends Console {
	private static final long serialVersionUID = 330L;

	/** Sets up a Jep with a StandardConfigurableParser, assignment and implicit multiplication on. */
	@Override
	public void initialise() {
		jep = new Jep(new StandardConfigurableParser());
		jep.setAllowAssignment(true);
		jep.setImplicitMul(true);
	}
}
