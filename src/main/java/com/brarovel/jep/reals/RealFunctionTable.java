package com.brarovel.jep.reals;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.standard.StandardFunctionTable;

/**
 * The standard functions without the complex ones (re im arg cmod complex polar conj); every
 * function gives doubles for doubles, NaN outside its real domain.
 */
public class RealFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	public RealFunctionTable() {
		StandardFunctionTable.addStandardFunctions(this, false);
	}
}
