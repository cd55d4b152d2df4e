package com.brarovel.extensions.field.functions;

import java.math.RoundingMode;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.FunctionTable;

/**
 * The functions of a rational field: those of IntegerFunctionTable, sqrt by ten Newton steps, and
 * round, floor, ceil and rint to whole Rationals.
 */
public class RationalFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	public RationalFunctionTable(FieldI field) {
		IntegerFunctionTable.addFieldFunctions(this, field);
		addFunction("sqrt", new FieldSqrt(field, 10));
		addFunction("round", new RationalRound(RoundingMode.HALF_UP));
		addFunction("floor", new RationalRound(RoundingMode.FLOOR));
		addFunction("ceil", new RationalRound(RoundingMode.CEILING));
		addFunction("rint", new RationalRound(RoundingMode.HALF_EVEN));
	}
}
