/*
 * Checks a square-root function over three number types against the platform's double square root,
 * allowing at most one unit in the last place of difference. The `FieldSqrt` function is rebuilt
 * in each test from a fresh field. `checkSqrt` reads the `field`/`fsqrt` pair that the current
 * test has just assigned, so a test must set `fsqrt` before calling it. The rational test cannot
 * use `checkSqrt` because a `Rational` is converted to a double differently, so it repeats the
 * same bit comparison inline.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import org.junit.Assert;
import org.junit.Test;

public class TestFieldSqrt {
	FieldI field;
	FieldSqrt fsqrt;
	
	/**
	 * Compares the raw bit patterns of the expected and computed doubles. For positive finite
	 * doubles, neighbouring values differ by exactly 1 in their long bits, so a difference in [-1,
	 * 1] means the two results are equal or adjacent. For example, sqrt(100.0) gives 10.0 on both
	 * sides, so the difference is 0. The argument and the result must both be `Number`s, otherwise
	 * the casts throw.
	 */
	Object checkSqrt(Object x) throws EvaluationException {
		double expectedValue = Math.sqrt(((Number)x).doubleValue());
		Object sqrt = fsqrt.eval(x);
		double sqrtValue = ((Number)sqrt).doubleValue();
		System.out.println("sqrt("+x+")\t= "+sqrt);
		long expectedLong = Double.doubleToLongBits(expectedValue);
		long sqrtLong = Double.doubleToLongBits(sqrtValue);
		long ulp = expectedLong-sqrtLong;
		Assert.assertTrue(ulp>=-1 && ulp<=1);
		return sqrt;
	}
	
	@Test
	public void testDouble() throws EvaluationException {
		field = new DoubleField();
		fsqrt = new FieldSqrt(field,10);
		System.out.println("\n"+fsqrt);
		checkSqrt(Math.PI);
		checkSqrt(100.0);
		checkSqrt(1.234567e6);
		checkSqrt(0.000081004455245038480);
		checkSqrt(1.23456700e26);
		// Checks the integers 1 through 31.
		for(int i=1;i<32;++i) checkSqrt((double)i);
		double y=10;
		// `y` is multiplied before each check, so the inputs run from 100 (10^2) up to 10^32 and
		// never include the starting 10.
		for(int i=1;i<32;++i) {y*=10; checkSqrt(y);}
	}
	
	@Test
	public void testBigDec() throws EvaluationException {
		field = new BigDecimalField(MathContext.DECIMAL128);
		fsqrt = new FieldSqrt(field,10);
		System.out.println("\n"+fsqrt);
		checkSqrt(BigDecimal.valueOf(2));
		checkSqrt(BigDecimal.valueOf(Math.PI));
		checkSqrt(BigDecimal.valueOf(1.23456789e8));
	}
	
	@Test
	public void testRational() throws EvaluationException {
		fsqrt = new FieldSqrt(new RationalField(),5);
		System.out.println("\n"+fsqrt);
		
		Rational r = new Rational(2);
		// The result is cast to `Rational`, so `RationalField` must return that type from `eval`.
		Rational s = (Rational)fsqrt.eval(r);
		// approximate the rational result as a decimal and as a double
		BigInteger num = s.getNumerator();
		BigInteger den = s.getDenominator();
		BigDecimalField bf = new BigDecimalField(MathContext.DECIMAL128);
		BigDecimal numd = new BigDecimal(num);
		BigDecimal dend = new BigDecimal(den);
		// The decimal quotient, at 34 significant digits under DECIMAL128, is only printed; the
		// assertion below uses the double quotient.
		BigDecimal ratd = bf.divG(numd, dend);
		// Numerator and denominator are each converted to double and then divided. Very large
		// parts would lose precision or overflow before the division, which would break the
		// one-ulp comparison.
		double d = num.doubleValue()/den.doubleValue();
		System.out.println("sqrt("+r+")\t= "+s+" ~= "+ratd);
		long expectedLong = Double.doubleToLongBits(Math.sqrt(2));
		long sqrtLong = Double.doubleToLongBits(d);
		long ulp = expectedLong-sqrtLong;
		Assert.assertTrue(ulp>=-1 && ulp<=1);
	}
}
