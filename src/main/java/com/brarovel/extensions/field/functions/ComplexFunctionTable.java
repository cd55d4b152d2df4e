package com.brarovel.extensions.field.functions;

import java.util.Map;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;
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
			for (Map.Entry<String, PostfixMathCommandI> e : new StandardFunctionTable().entrySet())
				addFunction(e.getKey(), e.getValue());
		else
			addFunction("if", new StandardFunctionTable().getFunction("if"));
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
