/*
 * System tests of a Jep's parsing, evaluation, printing, variables, functions, strings, complex
 * numbers and lists. Each test gets a fresh Jep from setUp and mostly calls valueTest, which
 * evaluates through calcValue and compares with myAssertEquals. Subclasses override setUp and the
 * helpers so the same expressions check other value types. Several tests assign a variable in one
 * line and read it in the next, so their lines must run in order.
 */
package com.brarovel.jeptests.system;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.misc.MacroFunction;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

/**
 * System tests of a Jep. Subclasses replace setUp to run them on other components, and the
 * helpers (valueTest, myAssertEquals, calcValue, buildVector...) to fit their value types.
 */
public class JepTest {
	protected Jep jep;
	protected Object myTrue = Boolean.TRUE;
	protected Object myFalse = Boolean.FALSE;

	@Before
	public void setUp() throws Exception {
		jep = new Jep();
	}

	protected void printTestHeader(String header) {
		System.out.println("------ " + header);
	}

	/**
	 * Goes through calcValue(Node), so a subclass that overrides only the Node form changes every
	 * evaluation.
	 */
	protected Object calcValue(String expr) throws Exception {
		return calcValue(jep.parse(expr));
	}

	protected Object calcValue(Node node) throws Exception {
		return jep.evaluate(node);
	}

	protected void valueTest(String expr, Object expected) throws Exception {
		myAssertEquals(expr, expected, calcValue(expr));
	}

	/** Equal values; numbers of different classes, and BigDecimals, are compared by value. */
	protected void myAssertEquals(String msg, Object expected, Object actual) throws EvaluationException {
		// BigDecimals are compared with compareTo, so 2.0 and 2.00 match despite their different
		// scales; numbers of different classes, such as Integer 2 and Double 2.0, are compared as
		// doubles within 1e-12; everything else uses equals, under which Double NaN equals NaN, as
		// testNaN needs.
		if (expected instanceof BigDecimal && actual instanceof BigDecimal)
			Assert.assertEquals(msg, 0, ((BigDecimal) expected).compareTo((BigDecimal) actual));
		else if (expected instanceof Number && actual instanceof Number && expected.getClass() != actual.getClass())
			Assert.assertEquals(msg, ((Number) expected).doubleValue(), ((Number) actual).doubleValue(), 1e-12);
		else
			Assert.assertEquals(msg, expected, actual);
	}

	/** Asserts that evaluating the expression fails. */
	protected void valueTestFail(String expr) throws Exception {
		// Only a JepException counts as the expected failure; any other exception still errors the
		// test.
		try {
			calcValue(expr);
		} catch (JepException e) {
			return;
		}
		Assert.fail(expr + " should fail");
	}

	/** @return the value of a list of the values */
	protected Object buildVector(Object... values) throws Exception {
		return new Vector<Object>(Arrays.asList(values));
	}

	/** @return the value of a list of lists of the rows */
	protected Object buildMatrix(Object[]... rows) throws Exception {
		Vector<Object> m = new Vector<Object>();
		for (Object[] row : rows)
			m.add(buildVector(row));
		return m;
	}

	/** Asserts that a list value holds the values in order. */
	public void checkVector(Object[] vals, Object result) throws EvaluationException {
		Assert.assertArrayEquals(vals, ((Vector<?>) result).toArray());
	}

	/** @return the value of "-0" */
	protected Object negativeZero() {
		// Under equals, -0.0 differs from 0.0, so testNumbers checks the sign of "-0".
		return -0.0;
	}

	@Test
	public void testEvaluate() throws Exception {
		valueTest("1+2*3/4", 2.5);
		valueTest("(1+2)*3-4/2", 7.0);
		// Power groups to the right: 2^(3^2) = 2^9 = 512, where left grouping would give 64.
		valueTest("2^3^2", 512.0);
	}

	@Test
	public void testNumbers() throws Exception {
		valueTest("1.5e2", 150.0);
		valueTest("2E-1", 0.2);
		valueTest("-0", negativeZero());
	}

	@Test
	public void testUminusPower() throws Exception {
		// Power binds tighter than unary minus: -(1^2) = -1.
		valueTest("-1^2", -1.0);
		valueTest("2^-3", 0.125);
	}

	@Test
	public void testX2Y() throws Exception {
		valueTest("x=2", 2.0);
		valueTest("y=3", 3.0);
		valueTest("x^y", 8.0);
		valueTest("x^y^x", 512.0);
	}

	@Test
	public void testFormat() throws Exception {
		String[] exprs = { "a+b*c", "(a+b)*c", "-a^b", "a-(b-c)" };
		// Printing each parsed tree must give back the exact text, so parentheses survive only
		// where they are needed.
		for (String s : exprs)
			Assert.assertEquals(s, jep.toString(jep.parse(s)));
	}

	@Test
	public void testFunction() throws Exception {
		valueTest("sqrt(16)+cos(0)*abs(-3)", 7.0);
	}

	@Test
	public void testLogarithm() throws Exception {
		valueTest("ln(1)", 0.0);
		valueTest("log(100)", 2.0);
	}

	@Test
	public void testIf() throws Exception {
		valueTest("x=3", 3.0);
		valueTest("if(x==3,1,-1)", 1.0);
		valueTest("if(x>3,1,-1)", -1.0);
	}

	@Test
	public void testNaN() throws Exception {
		valueTest("0/0", Double.NaN);
		// Comparing NaN with itself gives false.
		valueTest("0/0==0/0", myFalse);
	}

	@Test
	public void testNumParam() throws Exception {
		jep.addFunction("count", new NaryFunction() {
			private static final long serialVersionUID = 330L;

			@Override
			public Object eval(Object... args) {
				return (double) args.length;
			}
		});
		valueTest("count(1,2,3)", 3.0);
		try {
			// sqrt takes one argument, so two must be rejected.
			calcValue("sqrt(1,2)");
			Assert.fail("sqrt(1,2) should fail");
		} catch (JepException e) {
		}
	}

	@Test
	public void testNumberAsBooleanLogical() throws Exception {
		// Numbers act as booleans: nonzero is true, zero false.
		valueTest("0 || 2", myTrue);
		valueTest("1 && 0", myFalse);
		valueTest("!0", myTrue);
	}

	@Test
	public void testLazyLogical() throws Exception {
		// nv has no value and evaluating it fails (see testNull), so these pass only if the right
		// operand is never evaluated.
		jep.addVariable("nv");
		valueTest("1>2 && nv>0", myFalse);
		valueTest("1<2 || nv>0", myTrue);
	}

	@Test
	public void testLazyLogical2() throws Exception {
		valueTest("x=1", 1.0);
		// The assignment right of a true || must be skipped, leaving x at 1.
		valueTest("x>0 || (x=5)>0", myTrue);
		valueTest("x", 1.0);
	}

	@Test
	public void testLazyLogicalBug() throws Exception {
		valueTest("1<2 && 2>1", myTrue);
		valueTest("1>2 || 2>1", myTrue);
	}

	@Test
	public void testMacroFunction() throws Exception {
		MacroFunction f = new MacroFunction("f", new String[] { "x" }, "x^2+1");
		jep.addFunction("f", f);
		f.init(jep);
		valueTest("f(3)", 10.0);
	}

	@Test
	public void testRecursiveMacroFunction() throws Exception {
		MacroFunction fact = new MacroFunction("fact", new String[] { "x" }, "if(x>1,x*fact(x-1),1)");
		jep.addFunction("fact", fact);
		fact.init(jep);
		valueTest("fact(5)", 120.0);
		jep.addVariable("x", 4.0);
		// The variable x is 4, so 4 + fact(5) = 4 + 120 = 124; the macro's own x parameter does
		// not change it.
		valueTest("x+fact(x+1)", 124.0);
	}

	@Test
	public void testNull() throws Exception {
		jep.addVariable("nv");
		try {
			calcValue("nv+1");
			Assert.fail("nv has no value");
		} catch (EvaluationException e) {
			Assert.assertTrue(e.getMessage().startsWith("Cannot find value of"));
		}
	}

	@Test
	public void testCaseNull() throws Exception {
		jep.addVariable("x", 1.0);
		// Names are case-sensitive: X is a separate variable with no value.
		jep.addVariable("X");
		valueTest("x", 1.0);
		try {
			calcValue("X");
			Assert.fail("X has no value");
		} catch (EvaluationException e) {
		}
	}

	@Test
	public void testCaseString() throws Exception {
		valueTest("s=\"aB\"", "aB");
		jep.addVariable("S", "Ab");
		valueTest("S", "Ab");
		valueTest("s", "aB");
	}

	@Test
	public void testEvaluateString() throws Exception {
		valueTest("\"hello\"", "hello");
	}

	@Test
	public void testStrings() throws Exception {
		// The expression text is "a\"b\\c"; its escapes give a"b\c.
		valueTest("\"a\\\"b\\\\c\"", "a\"b\\c");
	}

	@Test
	public void testStringsFun() throws Exception {
		valueTest("str(2)", "2.0");
	}

	@Test
	public void testEvaluateComplex() throws Exception {
		valueTest("i", new Complex(0, 1));
	}

	@Test
	public void testComplex() throws Exception {
		valueTest("i*i", new Complex(-1, 0));
	}

	@Test
	public void testChangeVariableComplex() throws Exception {
		valueTest("x=2", 2.0);
		jep.setVariable("x", new Complex(1, 2));
		valueTest("x", new Complex(1, 2));
	}

	@Test
	public void testSpecialFunctions() throws Exception {
		// The standard Jep gives complex roots: sqrt(-4) must be 2i within 1e-12, and sqrt(-1) is
		// not checked against NaN.
		testSpecialFunctions(false, true);
	}

	/**
	 * @param reals whether results with no real value are NaN
	 * @param complex whether they are complex numbers
	 */
	public void testSpecialFunctions(boolean reals, boolean complex) throws Exception {
		valueTest("ln(0)", Double.NEGATIVE_INFINITY);
		if (reals)
			valueTest("sqrt(-1)", Double.NaN);
		if (complex)
			Assert.assertTrue(new Complex(0, 2).equals((Complex) calcValue("sqrt(-4)"), 1e-12));
	}

	@Test
	public void testSwitch() throws Exception {
		jep.setImplicitMul(false);
		try {
			jep.parse("2 x");
			Assert.fail("no implicit multiplication");
		} catch (ParseException e) {
		}
		jep.setImplicitMul(true);
		jep.parse("2 x");
	}

	@Test
	public void testSetAllowUndeclared() throws Exception {
		// With undeclared names allowed, parsing x adds it to the emptied table; once disallowed,
		// the unknown p fails at parse time.
		jep.getVariableTable().clear();
		jep.parse("x");
		Assert.assertNotNull(jep.getVariable("x"));
		jep.setAllowUndeclared(false);
		try {
			jep.parse("p");
			Assert.fail("p is undeclared");
		} catch (ParseException e) {
		}
	}

	@Test
	public void testListAccess() throws Exception {
		valueTest("x=[1,2,3]", buildVector(1.0, 2.0, 3.0));
		// Indices start at 1: x[2] is the second element.
		valueTest("x[2]", 2.0);
		checkVector(new Object[] { 1.0, 2.0, 3.0 }, calcValue("x"));
	}

	@Test
	public void testListExtra() throws Exception {
		valueTest("x=[1,2,3]", buildVector(1.0, 2.0, 3.0));
		// Assigning an element changes the list held by x.
		valueTest("x[2]=5", 5.0);
		valueTest("x", buildVector(1.0, 5.0, 3.0));
	}

	@Test
	public void testMultiDimArray() throws Exception {
		valueTest("m=[[1,2],[3,4]]", buildMatrix(new Object[] { 1.0, 2.0 }, new Object[] { 3.0, 4.0 }));
		// Row 2, column 1 of [[1,2],[3,4]] is 3.
		valueTest("m[2][1]", 3.0);
	}

	@Test
	public void testListFunctions() throws Exception {
		// + adds lists element by element; a number times a list scales each element.
		valueTest("[1,2]+[3,4]", buildVector(4.0, 6.0));
		valueTest("2*[1,2]", buildVector(2.0, 4.0));
	}
}
