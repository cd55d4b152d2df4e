/*
 * Runs the shared FieldTest expression tests against a Jep evaluator whose numbers are Rational
 * values and whose operators act on a FieldCollection holding a rational field and a boolean
 * field. setUp builds that evaluator before each test. The overridden valueTest and myAssertEquals
 * pass any Number expected value through rationalValue, so inherited checks written with doubles
 * compare against exact fractions. Inherited tests that do not fit rationals are overridden with
 * empty bodies. Two extra tests call every function of a table directly on a stack with zero to
 * three Rational arguments and print each result or failure.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.functions.FieldAbs;
import com.brarovel.extensions.field.functions.FieldBinomial;
import com.brarovel.extensions.field.functions.FieldFactorial;
import com.brarovel.extensions.field.functions.FieldMod;
import com.brarovel.extensions.field.functions.FieldPower;
import com.brarovel.extensions.field.functions.FieldSignum;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.extensions.field.functions.RationalFunctionTable;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.misc.MacroFunction;

import java.util.Map;
import java.util.Stack;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RationalFieldTest extends FieldTest {

	/**
	 * The same FieldCollection that backs the operator table; testAllFun and
	 * testRationalFunctionTable build their field-based functions over it.
	 */
	FieldI field;

	private NumberFactory numf;

	@Override
	@Before
	public void setUp() {
		numf = new RationalNumberFactory();
		FieldCollection fc = new FieldCollection();
		fc.addField(new RationalField());
		fc.addField(new BooleanField());
		field = fc;
		// The operator table is built over the collection, so operators are evaluated through
		// these two fields rather than on doubles.
		FieldOperatorTable fop = new FieldOperatorTable(fc);
		jep = new Jep(numf, fop);
		jep.addStandardConstants();
		// testIf assigns x=3 without declaring x first, which needs both assignment and undeclared
		// variables to be enabled.
		jep.setAllowAssignment(true);
		jep.setAllowUndeclared(true);
		jep.setImplicitMul(true);
		// binom and fbinom map to separate FieldBinomial instances; the table loops push 7 as the
		// first argument under either name.
		jep.addFunction("binom", new FieldBinomial(fc));
		jep.addFunction("fbinom", new FieldBinomial(fc));
	}

	/**
	 * Turns a numeric expected value into the Rational with the smallest denominator that
	 * reproduces it. Whole values go straight to valueOf; others are multiplied by 2, 3, 4 and so
	 * on until the product is within 1e-9 of a whole number. For 0.25, 2 gives 0.5 and 3 gives
	 * 0.75, both misses; 4 gives 1.0, so the result is 1/4. For 1.0/3, the factor 3 gives a
	 * product that rounds to 1, so the result is 1/3.
	 */
	Rational rationalValue(Number val) {

		double x = val.doubleValue();
		// Comparing the double with its int part lets values such as 2.0 or -1.0 return at once
		// without entering the loop.
		if(x==val.intValue()) return Rational.valueOf(val.intValue());
		// find the smallest denominator giving an (almost) whole numerator
		for (int i = 2; true; i++) {
			double y = x * i;
			double ny = Math.rint(y);
			// A product a hair above or below a whole number counts.
			if (Math.abs(y - ny) < 0.000000001) {
				return Rational.valueOf((int) ny, i);
			}
		}
	}

	/**
	 * A Number expected value such as 2.0 becomes Rational 2 before the parent compares it with
	 * the evaluated result; anything else goes to the parent as given.
	 */
	@Override
	protected void valueTest(String expr, Object expectedValue) throws Exception {
		if (expectedValue instanceof Number) {
			super.valueTest(expr, rationalValue((Number) expectedValue));
		} else {
			super.valueTest(expr, expectedValue);
		}
	}

	/**
	 * Applies the same Number-to-Rational conversion as valueTest before the parent's comparison.
	 */
	@Override
	protected void myAssertEquals(String s, Object expectedValue, Object actual) throws EvaluationException {
		if (expectedValue instanceof Number) {
			super.myAssertEquals(s, rationalValue((Number) expectedValue), actual);
		} else {
			super.myAssertEquals(s, expectedValue, actual);
		}
	}

	@Override
	public void testStringsFun() throws Exception {
	}

	@Override
	public void testStrings() throws Exception {
	}

	@Override
	public void testChangeVariableComplex() throws Exception {
	}

	@Override
	public void testComplex() throws Exception {
	}

	@Override
	@Test
	public void testMacroFunction() throws Exception {
	}

	@Override
	@Test
	public void testRecursiveMacroFunction() throws Exception {
		printTestHeader("Testing MacroFunctions...");
		// fact calls itself through if and stops once x is 1 or less, so fact(5) = 5*4*3*2*1 =
		// 120.
		MacroFunction mf2 = new MacroFunction("fact", new String[] { "x" }, "if(x>1,x*fact(x-1),1)");
		jep.addFunction("fact", mf2);
		mf2.init(jep);
		valueTest("fact(5)", new Rational(120));
		// A global x of 4 is set so the next steps can check that the macro's own parameter x
		// leaves the global value untouched.
		jep.addVariable("x", new Rational(4));
		valueTest("fact(5)", new Rational(120));
		// same value as before
		Assert.assertEquals(new Rational(4), jep.getVariableValue("x"));
		// With x still 4 this is 4 + fact(5) = 4 + 120 = 124.
		valueTest("x+fact(x+1)", new Rational(124));
	}

	@Override
	@Test
	public void testFormat() throws Exception {
	}

	@Override
	@Test
	public void testFunction() throws Exception {
	}

	@Override
	public void testCaseString() throws Exception {
	}

	@Override
	@Test
	public void testCaseNull() throws Exception {
	}
	
	@Override
	@Test
	public void testLazyLogical() throws Exception {
	}

	@Override
	@Test
	public void testLazyLogicalBug() throws Exception {
	}
	
	@Override
	@Test
	public void testIf() throws Exception {
		printTestHeader("Testing if statement");
		// note that logicals will be represented as rationals
		this.valueTest("if(0>=0,2,3,4)", 2.0);
		// should return 3.0
		this.valueTest("x=3", 3.0);

		// x now holds 3; each comparison picks 1 or -1, and valueTest turns those double
		// expectations into Rationals.
		this.valueTest("if(x==3,1,-1)", 1.0); // should return 1.0
		this.valueTest("if(x!=3,1,-1)", -1.0); // should return -1.0
		this.valueTest("if(x>=3,1,-1)", 1.0); // should return 1.0
		this.valueTest("if(x>3,1,-1)", -1.0); // should return -1.0
		this.valueTest("if(x<=3,1,-1)", 1.0); // should return 1.0
		this.valueTest("if(x<3,1,-1)", -1.0); // should return -1.0
	}

	@Override
	public void testLogarithm() throws Exception {
	}

	@Override
	public void testSpecialFunctions() throws Exception {
	}	
	
	@Test
	public void testAllFun() throws Exception {
		// One stack serves every call and is cleared before each.
		Stack<Object> stack = new Stack<Object>();
		FunctionTable ft = jep.getFunctionTable();
		// Takes the trigonometric, logarithmic, exponential, complex, random, string and rounding
		// functions out of Jep's own table, so the loop below never calls them.
		ft.remove("sin");
		ft.remove("cos");
		ft.remove("tan");
		ft.remove("asin");
		ft.remove("acos");
		ft.remove("atan");
		ft.remove("atan2");
		ft.remove("sinh");
		ft.remove("cosh");
		ft.remove("tanh");
		ft.remove("asinh");
		ft.remove("acosh");
		ft.remove("atanh");
		ft.remove("sec");
		ft.remove("cosec");
		ft.remove("cot");
		ft.remove("lg");
		ft.remove("log");
		ft.remove("ln");
		ft.remove("exp");
		ft.remove("complex");
		ft.remove("polar");
		ft.remove("conj");
		ft.remove("cmod");
		ft.remove("arg");
		ft.remove("re");
		ft.remove("im");

		ft.remove("rand");
		ft.remove("str");

		// discrete
		ft.remove("rint");
		ft.remove("ceil");
		ft.remove("floor");
		ft.remove("round");

		// field based
		ft.addFunction("abs", new FieldAbs(field));
		// These put field-based functions into the table, so they compute on Rationals through the
		// field. sum and vsum share the ElementSum class, and min and max differ only in their
		// ElementMinMax type.
		ft.addFunction("avg", new Mean(field));
		ft.addFunction("binom", new FieldBinomial(field));
		ft.addFunction("fact", new FieldFactorial(field));
		ft.addFunction("mod", new FieldMod(field));
		ft.addFunction("pow", new FieldPower(field));
		ft.addFunction("signum", new FieldSignum(field));
		ft.addFunction("sqrt", new FieldSqrt(field, 10));
		ft.addFunction("sum", new ElementSum(field));
		ft.addFunction("vsum", new ElementSum(field));
		ft.addFunction("min", new ElementMinMax(ElementMinMax.Type.MIN, field));
		ft.addFunction("max", new ElementMinMax(ElementMinMax.Type.MAX, field));
		System.out.println(ft.toString());

		ft.remove("if");

		// 22/7 is the first argument wherever one is pushed, and the output labels it pi; 5 fills
		// the other argument slots.
		Rational qPi = new Rational(22, 7);
		Rational q5 = new Rational(5);
		// For each function, each parameter count from 0 to 3 that checkNumberOfParameters accepts
		// is tried in turn. setCurNumberOfParameters sets how many values the function takes, the
		// arguments are pushed, run leaves the result on the stack, and the popped value is cast
		// to Rational. Results and failures are only printed; nothing is asserted.
		for (Map.Entry<String, PostfixMathCommandI> c : ft.entrySet()) {
			PostfixMathCommandI pmc = c.getValue();
			if (pmc.checkNumberOfParameters(0)) {
				pmc.setCurNumberOfParameters(0);
				stack.clear();
				try {
					pmc.run(stack);
					// A result of any other type throws ClassCastException here and is printed as
					// a failure.
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "() failed: " + r1);
					else
						System.out.println(c.getKey() + "()=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "() failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "() failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(1)) {
				pmc.setCurNumberOfParameters(1);
				stack.clear();
				stack.push(qPi);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi) failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(2)) {
				pmc.setCurNumberOfParameters(2);
				stack.clear();
				// binom and fbinom get the whole number 7 first instead of 22/7, so they are
				// called as binom(7,5).
				if (c.getKey() == "fbinom" || c.getKey() == "binom") {
					stack.push(new Rational(7));
				} else {
					stack.push(qPi);
				}
				stack.push(q5);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi,5) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi,5)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi,5) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi,5) failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(3)) {
				pmc.setCurNumberOfParameters(3);
				stack.clear();
				// The three values are pushed as 5, 5 and then 22/7, so 22/7 ends on top of the
				// stack.
				stack.push(q5);
				stack.push(q5);
				stack.push(qPi);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi,5,5) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi,5,5)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi,5,5) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi,5,5) failed: " + e);
				}
			}
		}
	}

	@Test
	public void testRationalFunctionTable() throws Exception {
		this.printTestHeader("Testing all functions in rational function table...");
		// Builds a separate RationalFunctionTable over the same field and installs it as jep's
		// function table; the loop then calls its functions the same way testAllFun does.
		FunctionTable ft = new RationalFunctionTable(field);
		jep.setComponent(ft);

		Stack<Object> stack = new Stack<Object>();
		System.out.println(ft.toString());

		ft.remove("if");

		Rational qPi = new Rational(22, 7);
		Rational q5 = new Rational(5);
		for (Map.Entry<String, PostfixMathCommandI> c : ft.entrySet()) {
			PostfixMathCommandI pmc = c.getValue();
			if (pmc.checkNumberOfParameters(0)) {
				pmc.setCurNumberOfParameters(0);
				stack.clear();
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "() failed: " + r1);
					else
						System.out.println(c.getKey() + "()=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "() failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "() failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(1)) {
				pmc.setCurNumberOfParameters(1);
				stack.clear();
				stack.push(qPi);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi) failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(2)) {
				pmc.setCurNumberOfParameters(2);
				stack.clear();
				if (c.getKey() == "fbinom" || c.getKey() == "binom") {
					stack.push(new Rational(7));
				} else {
					stack.push(qPi);
				}
				stack.push(q5);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi,5) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi,5)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi,5) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi,5) failed: " + e);
				}
			}
			if (pmc.checkNumberOfParameters(3)) {
				pmc.setCurNumberOfParameters(3);
				stack.clear();
				stack.push(q5);
				stack.push(q5);
				stack.push(qPi);
				try {
					pmc.run(stack);
					Rational r1 = (Rational) stack.pop();
					if (r1 == null)
						System.out.println(c.getKey() + "(pi,5,5) failed: " + r1);
					else
						System.out.println(c.getKey() + "(pi,5,5)=" + r1);
				} catch (ClassCastException e) {
					System.out.println(c.getKey() + "(pi,5,5) failed: " + e);
				} catch (Exception e) {
					System.out.println(c.getKey() + "(pi,5,5) failed: " + e);
				}
			}
		}
	}
	
	@Override
	public void testNumParam() throws Exception {
	}

	@Override
	@Test
	public void testEvaluate() throws Exception {
	}
	
	@Override
	@Test
	public void testSwitch() throws Exception {
	}

	@Override
	public void testNaN() throws Exception {
	}
	
	@Override
	public void testX2Y() throws Exception {
	}
	
	@Override
	@Test
	public void testNumbers() throws Exception {
	}
	
	@Override
	@Test
	public void testNumberAsBooleanLogical() throws Exception{
	}
	
	@Override
	@Test
	public void testUminusPower() throws Exception{
		printTestHeader("Testing precedence of unitary minus and power...");
		// The result is -1, so the power binds before the unary minus: -(1^2).
		valueTest("-1^2", new Rational(-1));
		// A negative exponent gives the exact reciprocal 1/8.
		valueTest("2^-3", new Rational(1,8));
	}
	
}
