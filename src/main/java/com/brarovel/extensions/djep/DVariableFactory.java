/*
 * Supplies DVariables wherever the XJep variable factory is used, so each created variable can
 * keep its partial derivatives.
 */
package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.Variable;

/**
 * Creates DVariables.
 */
public class DVariableFactory extends XJep.XVariableFactory {
	private static final long serialVersionUID = 330L;

	@Override
	public Variable createVariable(String name, Object value) {
		return new DVariable(name, value);
	}
}
