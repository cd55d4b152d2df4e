package com.brarovel.extensions.field.functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * The functions of a BigDecimal field: those of IntegerFunctionTable, sqrt to the MathContext,
 * and round, floor, ceil and rint to whole numbers.
 */
public class BigDecimalFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	public BigDecimalFunctionTable(MathContext mc, FieldI field) {
		IntegerFunctionTable.addFieldFunctions(this, field);
		addFunction("sqrt", new BigDecFun(mc, null));
		addFunction("round", new BigDecFun(mc, RoundingMode.HALF_UP));
		addFunction("floor", new BigDecFun(mc, RoundingMode.FLOOR));
		addFunction("ceil", new BigDecFun(mc, RoundingMode.CEILING));
		addFunction("rint", new BigDecFun(mc, RoundingMode.HALF_EVEN));
	}

	/** Square root (no rounding mode) or rounding to a whole number of a BigDecimal. */
	static class BigDecFun extends UnaryFunction {
		private static final long serialVersionUID = 330L;
		final MathContext mc;
		final RoundingMode mode;

		BigDecFun(MathContext mc, RoundingMode mode) {
			this.mc = mc;
			this.mode = mode;
		}

		@Override
		public Object eval(Object x) throws EvaluationException {
			if (!(x instanceof BigDecimal))
				throw new EvaluationException(name + ": not a BigDecimal: " + x);
			try {
				return mode == null ? ((BigDecimal) x).sqrt(mc) : ((BigDecimal) x).setScale(0, mode);
			} catch (ArithmeticException e) {
				throw new EvaluationException(name + ": " + e.getMessage(), e);
			}
		}
	}
}
