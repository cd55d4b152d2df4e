package com.brarovel.extensions.fastmatrix;

import com.brarovel.jep.Variable;

/**
 * A handle on a variable known to an MrpEval, which holds its own value of it.
 */
public class MrpVarRef {
	final Variable var;
	final MrpRes res = new MrpRes(com.brarovel.extensions.matrix.Dimensions.SCALAR);

	MrpVarRef(Variable var) {
		this.var = var;
	}

	@Override
	public String toString() {
		return var.getName() + "=" + res;
	}
}
