/*
 * Reruns the general expression test suite through the fast compiled matrix evaluator. `calcValue`
 * is the hub: it runs the dimension visitor, copies `Jep` variables into the evaluator, compiles
 * and evaluates, then copies variables back. Those copies keep assignments visible to later
 * expressions and to the `Jep` variable table. Results of dimension zero become doubles, and
 * others are converted by the evaluator. Many inherited tests are emptied out, and the value-test
 * helpers are adapted so that integer expectations and variable updates match the double-only
 * results.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MRpeMatrixTest extends MatrixTest {

	private MrpEval mrpe;
	private DimensionVisitor dv;

	@Override
	@Before
	public void setUp() {

		DoubleNumberFactory nf = new DoubleNumberFactory();
		DoubleMatrixComponents mc = new DoubleMatrixComponents();
		mfact = mc.getMatrixFactory();
		mfield = mc.getMatrixField();
		StandardConfigurableParser cp = new StandardConfigurableParser();

		MatrixFunctionTable funTab = new MatrixFunctionTable(mfact, mfield);
		MatrixOperatorTable opTab = new MatrixOperatorTable(mfact, mfield);

		// This constructor takes the parser, tables, number factory and components in a different
		// order from the sibling tests.
		jep = new Jep(cp, funTab, opTab, nf, mc);
		mrpe = new MrpEval(jep, mfact);
		dv = new DimensionVisitor(jep);

		// The true and false markers are obtained by evaluating "0" and "1" through `calcValue`,
		// so they have whatever type this evaluator returns. If either evaluation throws, the
		// stack trace is printed and `setUp` continues without that marker set.
		try {
			myFalse = calcValue("0");
			myTrue = calcValue("1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object calcValue(Node np) throws Exception {
		dv.visit(np);
		// Variables are copied into the evaluator before compiling and copied back after
		// evaluating. This lets an assignment such as `a=[1,2,3]` be seen by the next expression,
		// including one that changes the variable's dimension.
		mrpe.updateFromJepVariables();
		MrpCommandList eq = mrpe.compile(np);
		MrpRes res = mrpe.evaluate(eq);
		mrpe.updateToJepVariables();
		if (res.getDimensions().is0D()) {
			return res.doubleValue();
		} else {
			return mrpe.convertResult(res);
		}
	}

	@Override
	protected Object negativeZero() {
		return -0.0;
	}

	@Test
	@Override
	public void testSetAllowUndeclared() throws Exception {
		printTestHeader("Testing AllowedUndeclared options...");
		// This test uses the ordinary `jep.parse` and `jep.evaluate` calls rather than
		// `calcValue`, so it exercises the standard variable handling.
		VariableTable vt = jep.getVariableTable();
		vt.clear();
		jep.setAllowUndeclared(true);
		try {
			jep.parse("x");
		} catch (ParseException e) {
			Assert.fail("Exception occurred " + e.getMessage());
		}
		vt = jep.getVariableTable();
		Assert.assertTrue(vt.size() == 1);
		Assert.assertTrue(vt.getVariable("x") != null);
		jep.setDefaultValue(0.0);
		// With a default value of 0.0 set, the undeclared `y` evaluates to 0.0.
		jep.parse("y");
		Object o = jep.evaluate();
		Assert.assertEquals("Value of y using default value", Double.valueOf(0.0), o);
		vt = jep.getVariableTable();
		vt.clear();
		jep.addVariable("x", new Double(1.0));
		jep.setAllowUndeclared(false);
		try {
			jep.parse("p");
			Assert.fail("A ParseException should have been thrown creating variable 'p'.");
		} catch (ParseException e) {

		}
	}

	/**
	 * From here on, the inherited tests for complex numbers, strings, lists, lazy logic, macros,
	 * null, switch, transposition and depth-3 array access are overridden with empty bodies, so
	 * they run nothing under this evaluator.
	 */
	@Test
	@Override
	public void testEvaluateComplex() throws Exception {

	}

	@Override
	public void testMatrixSetElement() throws Exception {

	}

	@Test
	@Override
	public void testEvaluateString() throws Exception {

	}

	@Test
	@Override
	public void testChangeVariableComplex() throws Exception {

	}

	@Test
	@Override
	public void testStrings() throws Exception {

	}

	@Test
	@Override
	public void testComplex() throws Exception {

	}

	@Override
	public void testListAccess() throws Exception {

	}

	@Override
	public void testListFunctions() throws Exception {

	}

	@Override
	public void testLazyLogicalBug() throws Exception {

	}

	@Override
	public void testLazyLogical() throws Exception {

	}

	@Test
	@Override
	public void testLazyLogical2() throws Exception {

	}

	@Override
	public void testRecursiveMacroFunction() throws Exception {

	}

	@Override
	public void testCaseString() throws Exception {

	}

	@Override
	public void testNull() throws Exception {

	}

	@Test
	@Override
	public void testCaseNull() throws Exception {

	}

	@Override
	public void testStringsFun() throws Exception {

	}

	@Override
	public void testTrans() throws Exception {

	}

	@Override
	public void testSwitch() throws Exception {

	}

	@Override
	public void testDepth3ArrayAccess() throws Exception {

	}

	@Override
	public void testCPStrings() throws Exception {

	}

	@Override
	protected void valueTest(String exp, Object value) throws Exception {
		myAssertEquals(exp, value, calcValue(exp));
		// `calcValue` has already copied variables back, and the copy is repeated after the
		// assertion.
		mrpe.updateToJepVariables();
	}

	@Override
	protected void valueTestString(String exp, String value) throws Exception {
		super.valueTestString(exp, value);
		mrpe.updateToJepVariables();
	}

	@Override
	protected void myAssertEquals(String txt, Object exp, Object val)
			throws EvaluationException {
		// The evaluator returns doubles, so an `Integer` expectation such as 3 is compared as 3.0.
		if (exp instanceof Integer) {
			super.myAssertEquals(txt, ((Integer) exp).doubleValue(), val);
		} else {
			super.myAssertEquals(txt, exp, val);
		}

	}

	@Test
	public void testChangeDim() throws Exception {
		printTestHeader("Testing changing dim of variable");
		valueTestString("a=[1,2,3]", "[1.0, 2.0, 3.0]");
		valueTestString("a=[4,5]", "[4.0, 5.0]");
		valueTestString("a", "[4.0, 5.0]");
		valueTestString("x=[[1,2,3],[4,5,6],[7,8,9]]",
				"[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0], [7.0, 8.0, 9.0]]");
		// Indexing starts at 1: row 2, column 3 is the 6.0 in the matrix above, which becomes -1.0
		// in the next check.
		valueTest("x[2][3]=-1", -1.0);
		valueTestString("x", "[[1.0, 2.0, 3.0], [4.0, 5.0, -1.0], [7.0, 8.0, 9.0]]");
		System.out.println(mrpe.toString());
		// `x` is replaced by a 2x2 matrix, so `x[2][1]` is now 13.0, and assigning 5 to it changes
		// only that element.
		valueTestString("x=[[11,12],[13,14]]", "[[11.0, 12.0], [13.0, 14.0]]");
		valueTest("x[2][1]", 13.0);
		valueTest("x[2][1]=5", 5.0);
		valueTestString("x", "[[11.0, 12.0], [5.0, 14.0]]");
		System.out.println(mrpe.toString());
	}

	@Override
	public void testSpecialFunctions() throws Exception {
		// Delegates to the inherited test with fixed flag arguments.
		testSpecialFunctions(true, false);
	}

}
