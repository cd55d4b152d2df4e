/*
 * Runs the inherited Jep test suite with a parser built on RpEvaluator and adds tests for RpEval,
 * which compiles a parsed tree into an RpCommandList and evaluates it to a double. Variables are
 * addressed through integer references from getVarRef; values set with setVarValue stay inside
 * RpEval until updateJepVariables copies them to the Jep variables, while values changed through
 * Jep are seen on the next evaluate. Inherited tests for strings, lists, complex numbers, null,
 * switch and lazy logic are overridden with empty bodies, and valueTest compares Integer
 * expectations as Doubles.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.extensions.fastreal.RpEvaluator;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jeptests.system.JepTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the Jep tests with the RpEvaluator and tests RpEval.
 *
 */
public class RpTest extends JepTest {


  @Before
  @Override
  public void setUp() {
    jep = new Jep(new RpEvaluator(true));
    myFalse = new Double(0.0);
    // Logical results are expected as the doubles 0.0 and 1.0.
    myTrue = new Double(1.0);
  }

  /*	Tests for RpEval */

  /* Test basic functionality */
  @Test
  public void testRpEval() throws Exception {
    RpEval rpe = new RpEval(jep);

    String equation = "1+2*3/4";
    RpCommandList cl = rpe.compile(jep.parse(equation));
    // 1+2*3/4 = 1+6/4 = 2.5.
    Assert.assertEquals(equation, 2.5, rpe.evaluate(cl), 1e-9);

    equation = "x=5";
    cl = rpe.compile(jep.parse(equation));
    Assert.assertEquals(equation, 5.0, rpe.evaluate(cl), 1e-9);

    equation = "y=7";
    cl = rpe.compile(jep.parse(equation));
    Assert.assertEquals(equation, 7.0, rpe.evaluate(cl), 1e-9);

    equation = "z=x+y";
    cl = rpe.compile(jep.parse(equation));
    Assert.assertEquals(equation, 12.0, rpe.evaluate(cl), 1e-9);

    int vIndx = rpe.getVarRef("x");
    rpe.setVarValue(vIndx, 9.0);
    // The compiled list reads current values, so with x set to 9 the same list gives 9+7 = 16
    // without recompiling.
    Assert.assertEquals(equation, 16.0, rpe.evaluate(cl), 1e-9);
    vIndx = rpe.getVarRef("z");
    Assert.assertEquals("Rpe value of z", 16.0, rpe.getVarValue(vIndx), 1e-9);
    Variable var = rpe.getVariable(vIndx);
    Assert.assertEquals("z", var.getName());
    // The Jep variable z has no value yet because RpEval's result stays in its own storage.
    Assert.assertNull("Jep value of z", var.getValue());
    rpe.updateJepVariables();
    Assert.assertEquals("Jep value of z", 16.0, ((Double) var.getValue()).doubleValue(), 1e-9);

    // change a value through Jep
    jep.addVariable("y", 4.0);
    // Setting y to 4 through Jep is picked up by RpEval: 9+4 = 13.
    Assert.assertEquals(equation, 13.0, rpe.evaluate(cl), 1e-9);

  }

  @Test
  public void testChangeName() throws Exception {
    // Rename asin function to "arcsin"
    FunctionTable functionTable = jep.getFunctionTable();
    // The removed function object is re-added under the new name, so both evaluators must resolve
    // it as arcsin.
    functionTable.addFunction("arcsin", functionTable.remove("asin"));

    // Test Evaluator directly
    Node node = jep.parse("arcsin(1.0)");
    double expected = (Double) jep.evaluate(node);

    // Test RpEval directly
    RpEval eval = new RpEval(jep);
    // The same parsed node is compiled, so both results come from one tree.
    double actual = eval.evaluate(eval.compile(node));
    Assert.assertEquals(expected, actual, 1e-6);

  }

  @Test
  public void testRpSurf() throws Exception {
    RpEval rpe = new RpEval(jep);

    String equation = "a x^2 + b y^2";
    RpCommandList cl = rpe.compile(jep.parse(equation));

    int xIndx = rpe.getVarRef("x");
    int yIndx = rpe.getVarRef("y");
    int aIndx = rpe.getVarRef("a");
    int bIndx = rpe.getVarRef("b");

    rpe.setVarValue(aIndx, 2.5);
    rpe.setVarValue(bIndx, -3.1);

    // Variables are resolved once and only their values change per grid point; results are
    // printed, not asserted.
    for (double x = -1.0; x <= 1.0; x += 0.1) {
      rpe.setVarValue(xIndx, x);
      for (double y = -1.0; y < 1.0; y += 0.1) {
        rpe.setVarValue(yIndx, y);
        double z = rpe.evaluate(cl);
        System.out.printf("%4.1f ", z);
      }
      System.out.println();
    }
  }


  // Eliminate tests which test Objects
  @Override
  public void testListAccess() throws Exception {
  }

  @Override
  public void testListFunctions() throws Exception {
  }

  @Override
  public void testStringsFun() throws Exception {
  }

  /**
   * Each empty override replaces the inherited body, so these object-valued checks do nothing with
   * this evaluator.
   */
  @Override
  @Test
  public void testStrings() throws Exception {
  }

  @Override
  @Test
  public void testComplex() throws Exception {
  }

  @Override
  public void testMultiDimArray() throws Exception {
  }

  @Override
  public void testListExtra() throws Exception {
  }

  @Override
  public void testLazyLogicalBug() throws Exception {
  }

  @Override
  public void testLazyLogical() throws Exception {
  }

  @Test
  @Override
  public void testEvaluateComplex() throws Exception {
  }

  @Test
  @Override
  public void testEvaluateString() throws Exception {
  }

  @Test
  @Override
  public void testChangeVariableComplex() throws Exception {
  }

  @Override
  @Test
  public void testLazyLogical2() throws Exception {
  }

  @Override
  public void testRecursiveMacroFunction() throws Exception {
  }

  @Override
  public void testCaseString() throws Exception {
  }

  @Override
  public void testSwitch() throws Exception {
  }

  @Override
  public void testCaseNull() throws Exception {
  }

  @Override
  public void testNull() throws Exception {
  }

  @Override
  @Test
  public void testSetAllowUndeclared() throws Exception {
    printTestHeader("Testing AllowedUndeclared options...");
    // Clearing first makes the size check below count only the variable created by parsing x.
    jep.getVariableTable().clear();

    // check allow undeclared = true
    jep.setAllowUndeclared(true);
    try {
      jep.parse("x");
    } catch (ParseException e) {
      Assert.fail("Exception occurred " + e.getMessage());
    }
    VariableTable vt = jep.getVariableTable();
    Assert.assertTrue(vt.size() == 1);
    Variable v = vt.getVariable("x");
    Assert.assertTrue(v != null);

    // An undeclared y created at parse time evaluates to this default, here 0.0.
    jep.setDefaultValue(0.0);
    jep.parse("y");
    Object val = jep.evaluate();
    Assert.assertEquals("Value of y using default value",
        Double.valueOf(0.0), val);

    // check set value and set false
    jep.getVariableTable().clear();
    jep.addVariable("x", new Double(1.0));
    // With undeclared variables disallowed, parsing an unknown p must throw; the empty catch is
    // the passing path.
    jep.setAllowUndeclared(false);
    try {
      jep.parse("p");
      Assert.fail("A ParseException should have been thrown creating variable 'p'.");
    } catch (ParseException e) {
    }
  }

  @Override
  protected void valueTest(String expression, Object expected) throws Exception {
    // Integer expectations are compared as doubles.
    if (expected instanceof Integer) {
      // This evaluator produces doubles, so an expected Integer such as 3 is compared as 3.0.
      double val = ((Integer) expected).doubleValue();
      super.valueTest(expression, Double.valueOf(val));
    } else {
      super.valueTest(expression, expected);
    }
  }


  @Override
  public void testSpecialFunctions() throws Exception {
    testSpecialFunctions(true, false);
  }
}
