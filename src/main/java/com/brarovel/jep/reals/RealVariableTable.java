package com.brarovel.jep.reals;

import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;

/**
 * A variable table holding only real constants: pi and e, and optionally true and false.
 */
public class RealVariableTable extends VariableTable {
	private static final long serialVersionUID = 330L;

	/** @param addBooleans whether to add the constants true and false */
	public RealVariableTable(boolean addBooleans) {
		addConst("pi", Math.PI);
		addConst("e", Math.E);
		if (addBooleans) {
			addConst("true", Boolean.TRUE);
			addConst("false", Boolean.FALSE);
		}
	}

	private void addConst(String name, Object value) {
		Variable v = vf.createVariable(name, value);
		v.setIsConstant(true);
		table.put(name, v);
	}
}
