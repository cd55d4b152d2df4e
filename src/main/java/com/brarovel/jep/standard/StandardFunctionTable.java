package com.brarovel.jep.standard;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.Binomial;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.MathFunction;
import com.brarovel.jep.functions.MathFunction2;
import com.brarovel.jep.functions.Random;

/**
 * The standard functions: trigonometric and hyperbolic functions and their inverses, sec cosec
 * cot, log (base 10) lg (base 2) ln exp sqrt abs, the complex functions re im arg cmod complex
 * polar conj, str, rand, rint ceil floor round, the lazy if and binom.
 */
public class StandardFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	public StandardFunctionTable() {
		addStandardFunctions(this, true);
	}

	/**
	 * Adds the standard functions to a table.
	 * @param ft the table
	 * @param complex whether to add the complex functions, and let real functions give complex
	 *        results outside their real domain (sqrt(-4)); if not, the functions give doubles only
	 */
	public static void addStandardFunctions(FunctionTable ft, boolean complex) {
		for (MathFunction.Kind k : MathFunction.Kind.values()) {
			boolean complexOnly = k.compareTo(MathFunction.Kind.RE) >= 0 && k != MathFunction.Kind.STR;
			if (complex || !complexOnly)
				ft.addFunction(k.name().toLowerCase(), new MathFunction(k, complex));
		}
		ft.addFunction("atan2", new MathFunction2(MathFunction2.Kind.ATAN2));
		if (complex) {
			ft.addFunction("complex", new MathFunction2(MathFunction2.Kind.COMPLEX));
			ft.addFunction("polar", new MathFunction2(MathFunction2.Kind.POLAR));
		}
		ft.addFunction("rand", new Random());
		ft.addFunction("if", new If());
		ft.addFunction("binom", new Binomial());
	}
}
