/*
 * Tests a FieldCollection that pairs a DoubleField with a ComplexField wrapped in
 * NumberToComplexDecorator. The tests expect two Doubles to give a Double result. A Complex
 * operand in either position gives a Complex result, with the Double taken as the real part.
 * Equality is expected to hold across the two types, including for signed zeros.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NumberToComplexFieldTest {

	FieldI f;
	
	@Before
	public void setUp() throws Exception {
		DoubleField dubField = new DoubleField();
		ComplexField compField = new ComplexField();
		NumberToComplexDecorator numberToComp = new NumberToComplexDecorator(compField);
		f = new FieldCollection(dubField, numberToComp);
	}

	@Test
	public void testAdd() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		Complex compB = new Complex(7d,11d);
		Complex compD = new Complex(-3d,-5d);
		
		Double dubA = 13d;
		Double dubB = 17d;

		Object o = null;
		Complex c = null;
		o = f.add(compA, compB);
		c = new Complex(10d,16d);
		Assert.assertEquals(c,o);
		
		// 3+5i plus 13 adds only to the real part, giving 16+5i, and swapping the operands must
		// give the same value.
		o = f.add(compA, dubA);
		c = new Complex(16d,5d);
		Assert.assertEquals(c,o);

		o = f.add(dubA, compA);
		c = new Complex(16d,5d);
		Assert.assertEquals(c,o);

		o = f.add(dubA, dubB);
		// dubB is reused to hold the expected sum 13 + 17 = 30, which must come back as a Double,
		// not a Complex.
		dubB = 30d;
		Assert.assertEquals(dubB,o);

		o = f.add(compA, compD);
		c = new Complex(0d,0d);
		Assert.assertEquals(c,o);
	}

	@Test
	public void testNeg() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		Double dubA = 13d;

		// Negation flips both parts of a Complex and the sign of a Double, and the Double result
		// must stay a Double.
		Object o = f.neg(compA);
		Assert.assertEquals(new Complex(-3d,-5d),o);

		o = f.neg(dubA);
		Assert.assertEquals(-13d,o);
	}
	
	@Test
	public void testSub() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		Complex compB = new Complex(7d,11d);

		Double dubA = 13d;
		Double dubB = 17d;

		Object o = null;
		Complex c = null;
		o = f.sub(compA, compB);
		c = new Complex(-4d,-6d);
		Assert.assertEquals(c,o);

		// 3+5i minus 13 gives -10+5i, and 13 minus 3+5i gives 10-5i, so operand order is kept for
		// mixed types.
		o = f.sub(compA, dubA);
		c = new Complex(-10d,5d);
		Assert.assertEquals(c,o);

		o = f.sub(dubA, compA);
		c = new Complex(10d,-5d);
		Assert.assertEquals(c,o);

		o = f.sub(dubA, dubB);
		dubB = -4d;
		Assert.assertEquals(dubB,o);
	}

	@Test
	public void testMul() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		Complex compB = new Complex(7d,11d);

		Double dubA = 13d;
		Double dubB = 17d;

		Object o = null;
		Complex c = null;
		o = f.mul(compA, compB);
		// (3+5i)(7+11i) = 21 + 33i + 35i + 55i², which with i² = -1 is -34+68i.
		c = new Complex(-34d,68d);
		Assert.assertEquals(c,o);

		o = f.mul(compA, dubA);
		c = new Complex(39d,65d);
		Assert.assertEquals(c,o);

		o = f.mul(dubA, compA);
		c = new Complex(39d,65d);
		Assert.assertEquals(c,o);

		o = f.mul(dubA, dubB);
		dubB = 221d;
		Assert.assertEquals(dubB,o);
	}

	@Test
	public void testDiv() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		Complex compB = new Complex(7d,11d);

		Double dubA = 13d;
		Double dubB = 17d;


		Object o = null;
		Complex c = null;
		o = f.div(compA, compB);
		// Dividing multiplies by the conjugate 7-11i over 7²+11² = 170, and the numerator
		// 21-33i+35i+55 is 76+2i. Results are compared with a 1e-9 tolerance because these
		// quotients are not exact in binary.
		c = new Complex(76d/170d, 2d/170d);
		Assert.assertTrue(c.equals((Complex)o,1e-9));

		o = f.div(compA, dubA);
		c = new Complex(3d/13d,5d/13d);
		Assert.assertTrue(((Complex)o).equals(c,1e-9));

		o = f.div(dubA, compB);
		// 13 times the conjugate 7-11i is 91-143i, again over 170.
		c = new Complex(91d/170d,-143d/170d);
		Assert.assertTrue(((Complex)o).equals(c,1e-9));

		o = f.div(dubA, dubB);
		dubB = 13d/17d;
		Assert.assertEquals(dubB,(Double)o,1e-9);
	}

	
	@Test
	public void testPow() throws EvaluationException {
		Complex compPos1 = new Complex(1d,0d);
		Complex compNeg1 = new Complex(-1d,0d);
		Complex compI = new Complex(0, 1);
		Complex comp2 = new Complex(2,0);
		
		Assert.assertEquals(compPos1, f.pow(compPos1,compPos1));
		// The exponent here is the Integer -1, not a Complex, so pow must accept mixed operand
		// types; 1 to the power -1 is 1.
		Assert.assertTrue(f.eq(compPos1, f.pow(compPos1, -1)));
		Assert.assertTrue(f.eq(compPos1, f.pow(compPos1, compNeg1)));
		// (-1)² = 1 and i² = -1.
		Assert.assertTrue(f.eq(compPos1, f.pow(compNeg1, comp2)));
		Assert.assertTrue(f.eq(compNeg1, f.pow(compI, comp2)));
		
	}

	@Test
	public void testEq() throws EvaluationException {
		Complex compA = new Complex(3d,5d);
		// Doubling 3+5i through the field gives 6+10i. This must equal compB but differ from compC
		// and compD, each of which is off by one in a single part.
		Complex compAA = (Complex) f.add(compA, compA);
		Complex compB = new Complex(6d,10d);
		Complex compC = new Complex(6d,11d);
		Complex compD = new Complex(7d,10d);

		Assert.assertTrue(f.eq(compAA, compB));
		Assert.assertFalse(f.eq(compAA, compC));
		Assert.assertFalse(f.eq(compAA, compD));

		Assert.assertFalse(f.ne(compAA, compB));
		Assert.assertTrue(f.ne(compAA, compC));
		Assert.assertTrue(f.ne(compAA, compD));

		Complex six;
		six = new Complex(6d,0);
		Double dub = 6d;
		// A Complex with zero imaginary part must equal the Double holding its real part, and ne
		// must give the opposite of eq.
		Assert.assertTrue(f.eq(six,dub));
		Assert.assertFalse(f.ne(six,dub));
		dub = 7d;
		Assert.assertFalse(f.eq(six,dub));
		Assert.assertTrue(f.ne(six,dub));
		
		// With dub now 7, the check is repeated with the Double first, so a mixed comparison must
		// give the same answer in both argument orders.
		Assert.assertFalse(f.eq(dub,six));
		Assert.assertTrue(f.ne(dub,six));

		// Re-creates the equal pair after dub was changed, confirming eq still holds for 6+0i
		// against 6.0.
		six = new Complex(6d,0);
		dub = 6d;
		Assert.assertTrue(f.eq(six,dub));
		Assert.assertFalse(f.ne(six,dub));
		
	}

	@Test
	public void testZero() throws EvaluationException {
		// Every sign combination of zero, as Complex and as Double, must compare equal in both
		// orders. Double.equals treats 0.0 and -0.0 as different, so eq cannot rely on it alone.
		Complex compC1 = new Complex(0d,0d);
		Complex compC2 = new Complex(-0d,0d);
		Complex compC3 = new Complex(0d,-0d);
		Complex compC4 = new Complex(-0d,-0d);
		Double d1 = 0d;
		Double d2 = -0d;

		Assert.assertTrue(f.eq(compC1,compC1));
		Assert.assertTrue(f.eq(compC1,compC2));
		Assert.assertTrue(f.eq(compC1,compC3));
		Assert.assertTrue(f.eq(compC1,compC4));
		Assert.assertTrue(f.eq(compC1,d1));
		Assert.assertTrue(f.eq(compC1,d2));

		Assert.assertTrue(f.eq(compC2,compC1));
		Assert.assertTrue(f.eq(compC2,compC2));
		Assert.assertTrue(f.eq(compC2,compC3));
		Assert.assertTrue(f.eq(compC2,compC4));
		Assert.assertTrue(f.eq(compC2,d1));
		Assert.assertTrue(f.eq(compC2,d2));

		Assert.assertTrue(f.eq(compC3,compC1));
		Assert.assertTrue(f.eq(compC3,compC2));
		Assert.assertTrue(f.eq(compC3,compC3));
		Assert.assertTrue(f.eq(compC3,compC4));
		Assert.assertTrue(f.eq(compC3,d1));
		Assert.assertTrue(f.eq(compC3,d2));

		Assert.assertTrue(f.eq(compC4,compC1));
		Assert.assertTrue(f.eq(compC4,compC2));
		Assert.assertTrue(f.eq(compC4,compC3));
		Assert.assertTrue(f.eq(compC4,compC4));
		Assert.assertTrue(f.eq(compC4,d1));
		Assert.assertTrue(f.eq(compC4,d2));

		Assert.assertTrue(f.eq(d1,compC1));
		Assert.assertTrue(f.eq(d1,compC2));
		Assert.assertTrue(f.eq(d1,compC3));
		Assert.assertTrue(f.eq(d1,compC4));
		
		Assert.assertTrue(f.eq(d2,compC1));
		Assert.assertTrue(f.eq(d2,compC2));
		Assert.assertTrue(f.eq(d2,compC3));
		Assert.assertTrue(f.eq(d2,compC4));

	}
	
	@Test
	public void testCmp(){
	}

}
