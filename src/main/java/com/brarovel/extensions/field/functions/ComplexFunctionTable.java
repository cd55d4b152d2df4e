package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.StandardFunctionTable;

/**
 * The functions of a complex field: optionally the standard functions, which take Complex
 * arguments, then pow through the field (exact for whole exponents) and the principal sqrt.
 */
public class ComplexFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	/**
	 * @param withStandard whether to include the standard functions
	 * @param field the complex field
	 */
	public ComplexFunctionTable(boolean withStandard, FieldI field) {
		if (withStandard)
			StandardFunctionTable.addStandardFunctions(this, true);
		else
			addFunction("if", new If());
		addFunction("pow", new FieldPower(field));
		addFunction("sqrt", new ComplexSqrt());
	}

	/** The principal square root of a Complex. */
	static class ComplexSqrt extends UnaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object x) throws EvaluationException {
			if (!(x instanceof Complex))
				throw new EvaluationException("sqrt: not a complex number: " + x);
			return ((Complex) x).sqrt();
		}
	}
}
