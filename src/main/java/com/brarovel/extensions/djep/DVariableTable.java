package com.brarovel.extensions.djep;

import com.brarovel.jep.VariableTable;

/**
 * A variable table of DVariables (their partial derivatives are kept by each variable).
 */
public class DVariableTable extends VariableTable {
	private static final long serialVersionUID = 330L;

	public DVariableTable() {
		vf = new DVariableFactory();
	}
}
