package com.brarovel.extensions.djep;

import java.util.HashMap;
import java.util.Map;

import com.brarovel.extensions.xjep.XVariable;

/**
 * A variable whose partial derivatives, once asked for, are kept.
 */
public class DVariable extends XVariable {
	private static final long serialVersionUID = 330L;
	protected final Map<String, PartialDerivative> derivatives = new HashMap<String, PartialDerivative>();

	public DVariable(String name, Object value) {
		super(name, value);
	}

	/**
	 * @param dnames the variables differentiated by, in order
	 * @return the partial derivative, created the first time
	 */
	public PartialDerivative findDerivative(String[] dnames) {
		return derivatives.computeIfAbsent(String.join(",", dnames), k -> new PartialDerivative(this, dnames));
	}
}
