package com.brarovel.extensions.field.functions;

import com.brarovel.jep.EvaluationException;

/** Turns a field's null answer into an EvaluationException. */
final class Check {
	private Check() {
	}

	static <T> T nn(T res, String name, Object arg) throws EvaluationException {
		if (res == null)
			throw new EvaluationException(name + ": the field cannot handle " + arg);
		return res;
	}
}
