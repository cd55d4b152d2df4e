/*
 * Computes binom(n,k) with one multiply and one divide per step, so after step i the running value
 * is binom(n-k+i, i). When k is below one the loop does not run and the result is one.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * binom(n,k) through a field, as the product of (n-k+i)/i for i from 1 to k.
 */
public class FieldBinomial extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;

	public FieldBinomial(FieldI field) {
		this.field = field;
	}

	@Override
	public Object eval(Object n, Object k) throws EvaluationException {
		Object one = field.getOne(), res = one;
		Object base = Check.nn(field.sub(n, k), "binom", n);
		// Example with n=5, k=2: base is 3, then 1*4/1 gives 4, then 4*5/2 gives 10.
		for (Object i = one; Check.nn(field.le(i, k), "binom", k); i = field.add(i, one))
			res = field.div(field.mul(res, field.add(base, i)), i);
		return res;
	}
}
