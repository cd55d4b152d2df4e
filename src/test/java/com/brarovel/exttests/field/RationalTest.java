/*
 * Checks Rational arithmetic directly, with no evaluator involved. Construction must reduce
 * fractions and move the sign to the numerator, and adding binary fractions must be exact.
 * RationalRound must match seven RoundingMode rules against a table of expected integers. The
 * assertRational helpers compare the stored numerator and denominator, so they check the reduced
 * form itself rather than only equality.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.functions.RationalRound;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;
import java.math.RoundingMode;

import org.junit.Assert;
import org.junit.Test;

public class RationalTest {

	/**
	 * Widens both ints to BigInteger so the overload below can compare them with getNumerator and
	 * getDenominator.
	 */
	private static void assertRational(Rational rat, int n, int d) {
		assertRational(rat, BigInteger.valueOf(n), BigInteger.valueOf(d));
	}

	/**
	 * The Rational's string form is the failure message when either part differs.
	 */
	private static void assertRational(Rational rat, BigInteger n, BigInteger d) {
		Assert.assertEquals(rat.toString(), n, rat.getNumerator());
		Assert.assertEquals(rat.toString(), d, rat.getDenominator());
	}

	@Test
	public void testGCD() {
		assertRational(new Rational(1, 2), 1, 2);
		assertRational(new Rational(2, 4), 1, 2);
		assertRational(new Rational(3, 6), 1, 2);

		assertRational(new Rational(-1, 2), -1, 2);
		assertRational(new Rational(-2, 4), -1, 2);

		assertRational(new Rational(1, -2), -1, 2);
		assertRational(new Rational(2, -4), -1, 2);

		assertRational(new Rational(-1, -2), 1, 2);
		assertRational(new Rational(-2, -4), 1, 2);

		assertRational(new Rational(42, 56), 3, 4);
		assertRational(new Rational(56, 42), 4, 3);

		assertRational(new Rational(-42, 56), -3, 4);
		assertRational(new Rational(-56, 42), -4, 3);

		assertRational(new Rational(42, -56), -3, 4);
		assertRational(new Rational(56, -42), -4, 3);

		assertRational(new Rational(-42, -56), 3, 4);
		assertRational(new Rational(-56, -42), 4, 3);
	}

	@Test
	public void testEgyptian() {
		// i counts iterations in loop order, and t5 changes fastest, so i = 32*t0 + 16*t1 + 8*t2 +
		// 4*t3 + 2*t4 + t5, which is the sum times 64. With t0 = 1, t5 = 1 and the rest 0, i is 33
		// and 1/2 + 1/64 = 33/64.
		int i = 0;
		for (int t0 = 0; t0 < 2; t0++) {
			for (int t1 = 0; t1 < 2; t1++) {
				for (int t2 = 0; t2 < 2; t2++) {
					for (int t3 = 0; t3 < 2; t3++) {
						for (int t4 = 0; t4 < 2; t4++) {
							for (int t5 = 0; t5 < 2; t5++) {
								Rational rat0 = new Rational(t0, 2);
								Rational rat1 = new Rational(t1, 4);
								Rational rat2 = new Rational(t2, 8);
								Rational rat3 = new Rational(t3, 16);
								Rational rat4 = new Rational(t4, 32);
								Rational rat5 = new Rational(t5, 64);
								Rational sum = rat0.add(rat1.add(rat2).add(rat3).add(rat4).add(rat5));
								Rational exp = new Rational(i, 64);
								System.out.printf("%4s + %4s + %4s + %4s + %4s + %4s = %4s%n", rat0, rat1, rat2, rat3,
										rat4, rat5, sum);
								// exp goes through the same constructor as the terms, so for i =
								// 32 it is reduced to 1/2, just like the sum.
								Assert.assertEquals(exp, sum);
								i++;
							}
						}
					}
				}
			}
		}

		Rational rat0 = new Rational(1, 2);
		Rational rat1 = new Rational(1, 4);
		Rational rat2 = new Rational(1, 8);
		Rational rat3 = new Rational(1, 16);
		Rational rat4 = new Rational(1, 32);
		Rational rat5 = new Rational(1, 64);
		// All six terms together give 63/64, which is already in lowest terms because 63 is odd.
		assertRational(rat0.add(rat1 .add(rat2) .add(rat3) .add(rat4) .add(rat5)), 63, 64);
	}
	
	@Test
	public void testRationalRound() throws EvaluationException {
		// CEILING rounds toward positive infinity; UP rounds away from zero.
		RationalRound roundCeiling = new RationalRound(RoundingMode.CEILING);
		RationalRound roundDown = new RationalRound(RoundingMode.DOWN);
		RationalRound roundFloor = new RationalRound(RoundingMode.FLOOR);
		RationalRound roundUp = new RationalRound(RoundingMode.UP);
		RationalRound roundHalfDown = new RationalRound(RoundingMode.HALF_DOWN);
		RationalRound roundHalfUp = new RationalRound(RoundingMode.HALF_UP);
		RationalRound roundEven = new RationalRound(RoundingMode.HALF_EVEN);
		System.out.println("fract\tfloor\tdown\thdown\theven\thup\tup\tceil");
		// Prints i/4 for i from -8 to 8, that is -2 to 2 in quarter steps, covering exact halves;
		// an EvaluationException only prints for its own row.
		for(int i=-8; i<=8; i++) {
			Rational ratI = new Rational(i,4);
			try {
				 System.out.println(""+ ratI
					+"\t" + roundFloor.eval(ratI)
					+"\t" + roundDown.eval(ratI)
					+"\t" + roundHalfDown.eval(ratI)
					+"\t" + roundEven.eval(ratI)
					+"\t" + roundHalfUp.eval(ratI)
					+"\t" + roundUp.eval(ratI)
					+"\t" + roundCeiling.eval(ratI)
				);
			} catch(EvaluationException e) {
				System.out.println(e);
			}		 
		}
		
		// Column 0 is the input, and columns 1 to 7 are the expected results for UP, DOWN,
		// CEILING, FLOOR, HALF_UP, HALF_DOWN and HALF_EVEN in the order the asserts read them,
		// which differs from the printed column order. In the 2.5 row, HALF_UP gives 3, HALF_DOWN
		// gives 2, and HALF_EVEN gives the even neighbour 2.
		double tests[][] = {
			{5.5, 6, 5, 6, 5, 6, 5, 6},
			{2.5, 3, 2, 3, 2, 3, 2, 2},
			{1.6, 2, 1, 2, 1, 2, 2, 2},
			{1.1, 2, 1, 2, 1, 1, 1, 1},
			{1.0, 1, 1, 1, 1, 1, 1, 1},
			{-1.0, -1, -1, -1, -1, -1, -1,-1},
			{-1.1, -2,-1, -1, -2,  -1,  -1, -1},
			{-1.6, -2,-1, -1, -2,  -2,  -2, -2},
			{-2.5, -3,-2, -2, -3,  -3,  -2, -2},
			{-5.5, -6, -5, -5, -6, -6, -5, -6}
		};
		
		System.out.println("dec\tfract\tfloor\tdown\thdown\theven\thup\tup\tceil");
		for (int i = 0; i < tests.length; i++) {
			// Builds the input in tenths. For example, 5.5*10 truncates to 55, giving 55/10, which
			// reduces to 11/2; -1.1*10 is slightly below -11 as a double, and the cast truncates
			// it to -11.
			Rational test = new Rational((int) (tests[i][0]*10),10);
			Assert.assertEquals(roundUp.eval(test),new Rational((int)tests[i][1]));
			Assert.assertEquals(roundDown.eval(test),new Rational((int)tests[i][2]));
			Assert.assertEquals(roundCeiling.eval(test),new Rational((int)tests[i][3]));
			Assert.assertEquals(roundFloor.eval(test),new Rational((int)tests[i][4]));
			Assert.assertEquals(roundHalfUp.eval(test),new Rational((int)tests[i][5]));
			Assert.assertEquals(roundHalfDown.eval(test),new Rational((int)tests[i][6]));
			Assert.assertEquals(roundEven.eval(test),new Rational((int)tests[i][7]));
			System.out.println("" + tests[i][0]
					+"\t" + test
					+"\t" + roundFloor.eval(test)
					+"\t" + roundDown.eval(test)
					+"\t" + roundHalfDown.eval(test)
					+"\t" + roundEven.eval(test)
					+"\t" + roundHalfUp.eval(test)
					+"\t" + roundUp.eval(test)
					+"\t" + roundCeiling.eval(test)
				);
			
		}
		
	}

}
