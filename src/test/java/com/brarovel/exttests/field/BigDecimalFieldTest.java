/*
 * Reruns the shared field test suite with numbers held as BigDecimal values at DECIMAL64 precision
 * (16 significant digits), plus a Boolean field for comparisons and logic. setUp builds the field
 * collection, operator table and evaluator that every inherited test then uses through the shared
 * jep evaluator. valueTest and myAssertEquals turn whole-valued Double expectations into
 * BigDecimal so the inherited assertions can match. Many inherited tests are overridden with empty
 * bodies and so do nothing here. Two extra tests call each function of a table directly on a stack
 * with zero to three arguments and print each result or failure instead of asserting it.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.functions.BigDecimalFunctionTable;
import com.brarovel.extensions.field.functions.FieldAbs;
import com.brarovel.extensions.field.functions.FieldBinomial;
import com.brarovel.extensions.field.functions.FieldFactorial;
import com.brarovel.extensions.field.functions.FieldMod;
import com.brarovel.extensions.field.functions.FieldPower;
import com.brarovel.extensions.field.functions.FieldSignum;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.misc.MacroFunction;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;
import java.util.Stack;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class BigDecimalFieldTest extends FieldTest {

	/**
	 * Refers to the same FieldCollection built in setUp, so the functions created in testAllFun
	 * and the BigDecimalFunctionTable in testBigDecimalFunctionTable work over these same fields.
	 */
	FieldI f;
	private NumberFactory nf;

	@Override
	@Before
	public void setUp() {
		// The factory uses the same DECIMAL64 context as the BigDecimal field, so parsed literals
		// and computed results are rounded to the same 16 digits.
		nf = new BigDecNumberFactory(MathContext.DECIMAL64);
		FieldCollection fc = new FieldCollection();
		fc.addField(new BigDecimalField(MathContext.DECIMAL64));
		// The Boolean field gives comparison and logical operators a field for their Boolean
		// results.
		fc.addField(new BooleanField());
		f=fc;
		// The operator table sends each operator to the fields in fc, so arithmetic on numbers in
		// expressions runs through BigDecimalField.
		FieldOperatorTable fot = new FieldOperatorTable(fc);
		jep = new Jep(nf,fot);
		jep.addStandardConstants();
		jep.setAllowAssignment(true);
		jep.setAllowUndeclared(true);
		jep.setImplicitMul(true);
		// Unlike the parent setUp, fbinom is built over the whole collection rather than a single
		// field.
		jep.addFunction("fbinom", new FieldBinomial(fc));
	}
	
	@Override
	protected void valueTest(String s, Object expected) throws Exception {
		// Whole-number Double expectations from inherited tests are swapped for BigDecimal: 120.0
		// has intValue 120, the comparison holds, and BigDecimal(120) is checked instead, while
		// 0.5 has intValue 0, fails the comparison and stays a Double.
		if(expected instanceof Double) {
			Double d = (Double)expected;
			int i = d.intValue();
			// A Double outside int range, or one with a fraction, never equals its intValue, so it
			// is passed on unchanged.
			if(i==d.doubleValue()) {
				super.valueTest(s, new BigDecimal(i));
				return;
			}
		}
		super.valueTest(s, expected);
	}
	
	@Override
	protected void myAssertEquals(String msg, Object expected, Object val) throws EvaluationException {
		// Applies the same whole-number conversion to expectations that inherited tests assert
		// directly, without going through valueTest.
		if(expected instanceof Double) {
			Double d = (Double)expected;
			int i = d.intValue();
			if(i==d.doubleValue())
				expected = new BigDecimal(i);
		}
		super.myAssertEquals(msg, expected, val);
	}

	/**
	 * The empty body makes the inherited NaN test do nothing here, as do the other empty overrides
	 * below.
	 */
	@Override
	public void testNaN() throws Exception {
	}

	@Override
	public void testX2Y() throws Exception {
	}

	@Override
	public void testChangeVariableComplex() throws Exception {
	}

	@Override
	public void testComplex() throws Exception {
	}

	@Override
	public void testSpecialFunctions() throws Exception {
	}


	@Override
	@Test
	public void testFunction() throws Exception {
	}

	@Override
	public void testStrings() throws Exception {
	}

	@Override
	public void testStringsFun() throws Exception {
	}
	
	@Override
	public void testCaseString() throws Exception {
	}

	
	@Test
	public void testAllFun() throws Exception {
		// Each command reads its arguments from this stack and leaves its result on top, where it
		// is popped.
		Stack<Object> stack = new Stack<Object>();
		FunctionTable ft = jep.getFunctionTable();
		
		// Removes the trigonometric, hyperbolic, logarithmic, exponential, complex, random, string
		// and rounding functions, so the loop below only calls what is left.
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
        ft.remove("rint");
        ft.remove("ceil");
        ft.remove("floor");
        ft.remove("round");
		
		// Replaces these names with field-based commands over f, so they compute through the
		// BigDecimal and Boolean fields.
		ft.addFunction("abs", new FieldAbs(f));
		ft.addFunction("avg", new Mean(f));
		ft.addFunction("binom", new FieldBinomial(f));
		ft.addFunction("fact", new FieldFactorial(f));
		ft.addFunction("mod", new FieldMod(f));
		ft.addFunction("pow", new FieldPower(f));
		ft.addFunction("signum", new FieldSignum(f));
		ft.addFunction("sqrt", new FieldSqrt(f,10));
		ft.addFunction("sum", new ElementSum(f));
		
		
		
		System.out.println(ft.toString());
		
		// if is removed after the table is printed, so it appears in the printout but is skipped
		// by the loop.
		ft.remove("if");
		
		// new BigDecimal(double) keeps the full binary value of Math.PI, about fifty digits, not a
		// 16-digit DECIMAL64 rounding.
		BigDecimal pi = new BigDecimal(Math.PI);
		BigDecimal five = new BigDecimal(5);
		BigDecimal res;

		// Each command is run once for every count from 0 to 3 that checkNumberOfParameters
		// accepts. Failures are only printed, so the test does not fail when a function rejects
		// its inputs.
		for(Map.Entry<String,PostfixMathCommandI> ent: ft.entrySet()) {
			PostfixMathCommandI pfmc = ent.getValue();
			//Test 0 parameters
			if(pfmc.checkNumberOfParameters(0)) {
				pfmc.setCurNumberOfParameters(0);
				stack.clear();
				try {
					pfmc.run(stack);
					// A non-BigDecimal result such as a Boolean throws ClassCastException here; an
					// empty stack throws EmptyStackException, which the general handler catches.
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "() failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "()=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "() failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "() failed: " + e);
				}
			}
			
			//Test 1 parameter
			if(pfmc.checkNumberOfParameters(1)) {
				pfmc.setCurNumberOfParameters(1);
				stack.clear();
				stack.push(pi);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi) failed: " + e);
				}
			}	
			//Test 2 parameters
			if(pfmc.checkNumberOfParameters(2)) {
				pfmc.setCurNumberOfParameters(2);
				stack.clear();
				//note first parameter must be integer for binomial
				if(ent.getKey()=="fbinom"||ent.getKey()=="binom")
					stack.push(new BigDecimal(7));
				else
					stack.push(pi);
				// The value pushed last is on top of the stack and becomes the last argument, so
				// the call is f(pi, 5) or f(7, 5).
				stack.push(five);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi,5) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi,5)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi,5) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi,5) failed: " + e);
				}
			}
			
			//Test 3 parameters
			if(pfmc.checkNumberOfParameters(3)) {
				pfmc.setCurNumberOfParameters(3);
				stack.clear();
				// Arguments are taken in push order, so the call receives 5, 5, pi with pi as the
				// last argument.
				stack.push(five);
				stack.push(five);
				stack.push(pi);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi,5,5) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi,5,5)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi,5,5) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi,5,5) failed: " + e);
				}
			}			
		}
		
		
	}
	
	@Test
	public void testBigDecimalFunctionTable() throws Exception {
		printTestHeader("Testing all functions in complex function table...");
		// setComponent installs the new table in the evaluator, replacing the function table that
		// setUp built.
		FunctionTable ft = new BigDecimalFunctionTable(MathContext.DECIMAL64,f);
		this.jep.setComponent(ft);
		
		Stack<Object> stack = new Stack<Object>();
		
		//remove 'if' from the function table
		ft.remove("if");
		System.out.println(ft.toString());
		
		// if was already removed above, so the table printed on the previous line already omits
		// it.
		ft.remove("if");
		
		BigDecimal pi = new BigDecimal(Math.PI);
		BigDecimal five = new BigDecimal(5);
		BigDecimal res;

		// Same probing loop as in testAllFun, here over every function in the BigDecimal table.
		for(Map.Entry<String,PostfixMathCommandI> ent: ft.entrySet()) {
			PostfixMathCommandI pfmc = ent.getValue();
			//Test 0 parameters
			if(pfmc.checkNumberOfParameters(0)) {
				pfmc.setCurNumberOfParameters(0);
				stack.clear();
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "() failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "()=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "() failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "() failed: " + e);
				}
			}
			
			//Test 1 parameter
			if(pfmc.checkNumberOfParameters(1)) {
				pfmc.setCurNumberOfParameters(1);
				stack.clear();
				stack.push(pi);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi) failed: " + e);
				}
			}	
			//Test 2 parameters
			if(pfmc.checkNumberOfParameters(2)) {
				pfmc.setCurNumberOfParameters(2);
				stack.clear();
				//note first parameter must be integer for binomial
				if(ent.getKey()=="fbinom"||ent.getKey()=="binom")
					stack.push(new BigDecimal(7));
				else
					stack.push(pi);
				stack.push(five);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi,5) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi,5)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi,5) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi,5) failed: " + e);
				}
			}
			
			//Test 3 parameters
			if(pfmc.checkNumberOfParameters(3)) {
				pfmc.setCurNumberOfParameters(3);
				stack.clear();
				stack.push(five);
				stack.push(five);
				stack.push(pi);
				try {
					pfmc.run(stack);
					res = (BigDecimal)stack.pop();
					if (res == null)
						System.out.println(ent.getKey() + "(pi,5,5) failed: "
								+ res);
					else
						System.out.println(ent.getKey() + "(pi,5,5)=" + res);
				} catch(ClassCastException cce) {
					System.out.println(ent.getKey() + "(pi,5,5) failed: " + cce);
				} catch (Exception e) {
					System.out.println(ent.getKey() + "(pi,5,5) failed: " + e);
				}
			}			
		}
    }

	@Override
	@Test
    public void testRecursiveMacroFunction() throws Exception {

    	printTestHeader("Testing MacroFunctions...");
    	
    	// The body calls fact itself, so the macro recurses until x is 1 or less; it is registered
    	// under fact and then given the evaluator through init.
    	MacroFunction mf = new MacroFunction("fact", new String[]{"x"}, "if(x>1,x*fact(x-1),1)");
    	jep.addFunction("fact", mf);
    	mf.init(jep);

    	// fact(5) expands to 5*4*3*2*1 = 120.
    	valueTest("fact(5)", new BigDecimal(120));
    	
    	// With a global x set to 4, the macro's own parameter x must not overwrite it: fact(5) is
    	// still 120, x is still 4, and x+fact(x+1) = 4 + 120 = 124.
    	jep.addVariable("x", new BigDecimal(4));
    	valueTest("fact(5)", new BigDecimal(120));
    	Assert.assertEquals(new BigDecimal(4),jep.getVariableValue("x"));
    	valueTest("x+fact(x+1)", new BigDecimal(124));
    }

	@Override
	@Test
	public void testMacroFunction() throws Exception {
	}

	@Override
	@Test
	public void testCaseNull() throws Exception {
	}

	@Override
	@Test
	public void testUminusPower() throws Exception {
		printTestHeader("Testing precedence of unitary minus and power...");
		// check that -1^2 = -1 and 2^-3 = 1/8
		valueTest("-1^2",new BigDecimal(-1));
		// 2^-3 is 1/8; the expected value is built from the string 0.125 so it carries three
		// decimal places.
		valueTest("2^-3",new BigDecimal("0.125"));
	}
	
	@Override
	@Test
	public void testNumbers() throws Exception {
	}

	@Override
	@Test
	public void testLazyLogical() throws Exception {
	}

	@Override
	@Test
	public void testNumberAsBooleanLogical() throws Exception {
	}

	@Override
	@Test
	public void testLazyLogicalBug() throws Exception {
	}

	@Override
	@Test
	public void testEvaluate() throws Exception {
	}
}
