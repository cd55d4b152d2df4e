/*
 * Applies one fixed bitwise operation to Integer or Long operands, computing in long and narrowing
 * back to int when the result is to be an Integer.
 */
package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * The bitwise operators on Integers (giving Integers) and Longs (giving Longs).
 */
public class Bitwise extends NaryFunction {
	private static final long serialVersionUID = 330L;

	/** The operations; NOT takes one operand, the others two. */
	public enum Kind {
		AND, OR, XOR, NOT, LSHIFT, RSHIFT, URSHIFT
	}

	protected final Kind kind;

	/** @param kind the operation */
	public Bitwise(Kind kind) {
		super(kind == Kind.NOT ? 1 : 2);
		this.kind = kind;
	}

	@Override
	public Object eval(Object... args) throws EvaluationException {
		// Any other type, a Double included, throws with the operand's index.
		for (int i = 0; i < args.length; ++i)
			if (!(args[i] instanceof Integer || args[i] instanceof Long))
				throw new IllegalParameterException(this, i, args[i]);
		long a = ((Number) args[0]).longValue(), b = args.length > 1 ? ((Number) args[1]).longValue() : 0, r;
		// AND, OR and XOR give an Integer only when both operands are Integers; the shifts, LSHIFT
		// onwards in the enum, follow the left operand alone.
		boolean isInt = args[0] instanceof Integer && (args.length == 1 || args[1] instanceof Integer || kind.compareTo(Kind.LSHIFT) >= 0);
		switch (kind) {
		case AND: r = a & b; break;
		case OR: r = a | b; break;
		case XOR: r = a ^ b; break;
		case NOT: r = ~a; break;
		// Casting to int first takes the shift count mod 32, so 1 << 33 gives 2 for an Integer.
		case LSHIFT: r = isInt ? (int) a << b : a << b; break;
		case RSHIFT: r = isInt ? (int) a >> b : a >> b; break;
		default: r = isInt ? ((int) a) >>> b : a >>> b;
		}
		if (isInt)
			return (int) r;
		return r;
	}
}
