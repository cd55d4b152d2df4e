package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.If;

/**
 * The functions of a field of whole numbers: if, abs, binom, fact, mod, pow and signum.
 */
public class IntegerFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 330L;

	public IntegerFunctionTable(FieldI field) {
		addFieldFunctions(this, field);
	}

	/**
	 * Adds if, abs, binom, fact, mod, pow and signum on a field to a table.
	 * @param t the table
	 * @param field the field
	 */
	static void addFieldFunctions(FunctionTable t, FieldI field) {
		t.addFunction("if", new If());
		t.addFunction("abs", new FieldAbs(field));
		t.addFunction("binom", new FieldBinomial(field));
		t.addFunction("fact", new FieldFactorial(field));
		t.addFunction("mod", new FieldMod(field));
		t.addFunction("pow", new FieldPower(field));
		t.addFunction("signum", new FieldSignum(field));
	}
}
