package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * The built-in functions of one argument, one instance per kind. Numbers give doubles; a complex
 * argument gives a complex result where natural. A real argument outside the real domain of
 * sqrt, ln, log, lg, asin, acos, acosh or atanh gives a complex result unless the function is
 * made for reals only.
 */
public class MathFunction extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	private static final double LN10 = Math.log(10), LN2 = Math.log(2);

	/** The functions. */
	public enum Kind {
		SIN, COS, TAN, ASIN, ACOS, ATAN, SINH, COSH, TANH, ASINH, ACOSH, ATANH, SEC, COSEC, COT,
		LOG, LG, LN, EXP, SQRT, ABS, RINT, CEIL, FLOOR, ROUND, RE, IM, ARG, CMOD, CONJ, STR
	}

	protected final Kind kind;
	protected final boolean complexResults;

	/**
	 * @param kind the function
	 * @param complexResults whether real arguments outside the real domain give complex results
	 */
	public MathFunction(Kind kind, boolean complexResults) {
		this.kind = kind;
		this.complexResults = complexResults;
	}

	/**
	 * @param x a real argument
	 * @return the real value, NaN outside the real domain
	 */
	public double apply(double x) {
		switch (kind) {
		case SIN: return Math.sin(x);
		case COS: return Math.cos(x);
		case TAN: return Math.tan(x);
		case ASIN: return Math.asin(x);
		case ACOS: return Math.acos(x);
		case ATAN: return Math.atan(x);
		case SINH: return Math.sinh(x);
		case COSH: return Math.cosh(x);
		case TANH: return Math.tanh(x);
		case ASINH: return x == Double.NEGATIVE_INFINITY ? x : Math.log(x + Math.sqrt(x * x + 1));
		case ACOSH: return Math.log(x + Math.sqrt(x * x - 1));
		case ATANH: return 0.5 * Math.log((1 + x) / (1 - x));
		case SEC: return 1 / Math.cos(x);
		case COSEC: return 1 / Math.sin(x);
		case COT: return 1 / Math.tan(x);
		case LOG: return Math.log10(x);
		case LG: return Math.log(x) / LN2;
		case LN: return Math.log(x);
		case EXP: return Math.exp(x);
		case SQRT: return Math.sqrt(x);
		case ABS: case CMOD: return Math.abs(x);
		case RINT: return Math.rint(x);
		case CEIL: return Math.ceil(x);
		case FLOOR: return Math.floor(x);
		case ROUND: return Math.floor(x + 0.5);
		case IM: return 0;
		case ARG: return x < 0 ? Math.PI : 0;
		default: return x;
		}
	}

	/**
	 * @param z a complex argument
	 * @return the complex value, or null for a function without one
	 */
	public Complex apply(Complex z) {
		switch (kind) {
		case SIN: return z.sin();
		case COS: return z.cos();
		case TAN: return z.tan();
		case ASIN: return z.asin();
		case ACOS: return z.acos();
		case ATAN: return z.atan();
		case SINH: return z.sinh();
		case COSH: return z.cosh();
		case TANH: return z.tanh();
		case ASINH: return z.asinh();
		case ACOSH: return z.acosh();
		case ATANH: return z.atanh();
		case SEC: return new Complex(1).div(z.cos());
		case COSEC: return new Complex(1).div(z.sin());
		case COT: return new Complex(1).div(z.tan());
		case LOG: return z.log().mul(1 / LN10);
		case LG: return z.log().mul(1 / LN2);
		case LN: return z.log();
		case EXP: return z.exp();
		case SQRT: return z.sqrt();
		case CONJ: return z.conj();
		default: return null;
		}
	}

	private boolean outsideRealDomain(double x) {
		switch (kind) {
		case ASIN: case ACOS: case ATANH: return Math.abs(x) > 1;
		case ACOSH: return x < 1;
		case LOG: case LG: case LN: case SQRT: return x < 0;
		default: return false;
		}
	}

	@Override
	public Object eval(Object a) throws EvaluationException {
		if (kind == Kind.STR)
			return String.valueOf(a);
		if (a instanceof Number) {
			double x = ((Number) a).doubleValue();
			if (complexResults && outsideRealDomain(x))
				return apply(new Complex(x));
			return apply(x);
		}
		if (a instanceof Complex) {
			Complex z = (Complex) a;
			switch (kind) {
			case RE: return z.re();
			case IM: return z.im();
			case ARG: return z.arg();
			case ABS: case CMOD: return z.abs();
			default:
				Complex res = apply(z);
				if (res != null)
					return res;
			}
		}
		throw new IllegalParameterException(this, 0, a);
	}
}
