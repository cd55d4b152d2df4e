package com.brarovel.extensions.djep;

import java.util.Arrays;

import com.brarovel.extensions.xjep.XVariable;

/**
 * A partial derivative of a DVariable, named like dy/dx or d^2y/dxdz. Its equation is the
 * cleaned derivative of the variable's equation; it has no value of its own.
 */
public class PartialDerivative extends XVariable {
	private static final long serialVersionUID = 330L;
	protected final DVariable root;
	protected final String[] dnames;

	PartialDerivative(DVariable root, String[] dnames) {
		super((dnames.length > 1 ? "d^" + dnames.length : "d") + root.getName() + "/d" + String.join("d", dnames));
		this.root = root;
		this.dnames = dnames;
	}

	/**
	 * @param x a variable name
	 * @return the derivative of this by x, a partial derivative of the root
	 */
	public PartialDerivative findDerivative(String x) {
		String[] d = Arrays.copyOf(dnames, dnames.length + 1);
		d[dnames.length] = x;
		return root.findDerivative(d);
	}
}
