/*
 * Runs the inherited cleaner tests on a Jep built from double matrix components. setUp fills the
 * inherited fields j and sv and registers a FieldTreeUtils and the ExpressionCleaner as
 * components. The three overridden tests expect different strings: constants print as doubles, for
 * example "3" becomes "3.0".
 */
package com.brarovel.exttests;

import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;

import org.junit.Before;
import org.junit.Test;

/**
 * Run the CleanerTest with the Matrix extension
 *
 */
public class MatrixCleanerTest extends CleanerTest {

	@Override
	@Before
	public void setUp() {
		DoubleMatrixComponents ns = new DoubleMatrixComponents();
		j = new Jep(ns);

		// The tree utilities work over the matrix field's arithmetic rather than plain doubles.
		FieldTreeUtils tu = new FieldTreeUtils(ns.getMatrixField());
		
		j.setAllowAssignment(true);
		j.setAllowUndeclared(true);
		// Implicit multiplication lets inputs such as "0-2x" parse as 2*x.
		j.setImplicitMul(true);

		sv = new ExpressionCleaner();

		// This registers the tree utilities and the cleaner together on j, for the simplify
		// helpers.
		j.setComponents(tu, sv);
	}

	@Override
	@Test
	public void testMigrate() throws IllegalArgumentException, JepException {
		// Products keep the written operand order, while sums move the constant to the front:
		// "a+b+3" gives "3.0+a+b".
		simplifyTestString("a*b*3","a*b*3.0");
		simplifyTestString("(a*b)*3","a*b*3.0");
		simplifyTestString("a*3*b","a*3.0*b");
		simplifyTestString("(a*3)*b","a*3.0*b");
		simplifyTestString("3*a*b","3.0*a*b");
		simplifyTestString("3*(a*b)","3.0*a*b");
		simplifyTestString("(3*a)*b","3.0*a*b");
		simplifyTestString("a+b+3","3.0+a+b");
		simplifyTestString("(a+b)+3","3.0+a+b");
		simplifyTestString("a+3+b","3.0+a+b");
		simplifyTestString("(a+3)+b","3.0+a+b");
		simplifyTestString("3+a+b","3.0+a+b");
		simplifyTestString("3+(a+b)","3.0+a+b");
		simplifyTestString("(3+a)+b","3.0+a+b");
		simplifyTestString("a+(3+b)","3.0+a+b");
		simplifyTestString("a+(b+3)","3.0+a+b");
		simplifyTestString("a*(3*b)","a*3.0*b");
		simplifyTestString("a*(b*3)","a*b*3.0");
	}

	@Override
	@Test
	public void testMinus() throws IllegalArgumentException, JepException {
		// A leading zero is dropped and a negation pushed inward: "0-(a-b)" becomes "b-a".
		simplifyTestString("0-2","-2.0");
		simplifyTestString("0-(-x)","x");
		simplifyTestString("2-0","2.0");
		simplifyTestString("0-x","-x");
		simplifyTestString("0-(a+b)","-a-b");
		simplifyTestString("0-(a-b)","b-a");
		simplifyTestString("0-2x","-2.0*x");
		simplifyTestString("-2x","-2.0*x");
		simplifyTestString("-x","-x");
		simplifyTestString("-(-x)","x");
		simplifyTestString("0-x*2","-(x*2.0)");
		simplifyTestString("x*y*2","x*y*2.0");
		simplifyTestString("2*(-x)","-2.0*x");
		simplifyTestString("-x*y*2","-x*y*2.0");
		simplifyTestString("2/(-x)","-2.0/x");
	}

	@Override
	@Test
	public void testCommutative() throws JepException {
		// Adjacent constants fold, so "(x*2)*3" gives x*6. In "((3+(x/2))*4)+1", 3*4+1 gives 13,
		// and (x/2)*4 becomes x/0.5 because 2/4 is 0.5.
		simplifyTestString("(a/b)*c","(a/b)*c");
		simplifyTest("(2*x)*3","2*x*3");
		simplifyTest("(x*2)*3","x*6");
		simplifyTest("x*(2*3)","x*6");
		simplifyTest("2*(x*3)","2*x*3");
		simplifyTest("(4*x)/2","4*x/2"); // does same as above
		simplifyTest("(x*4)/2","(x*4)/2");
		simplifyTest("(3/x)*2","3/x*2");
		simplifyTest("(x/2)*4","x/2*4");
		simplifyTest("4/(x*2)","4/(x*2)");
		simplifyTest("x*(4/2)","x*2");
		simplifyTest("4*(x/2)","4*x/2");
		simplifyTest("2/(x/3)","2/(x/3)");//different because dividing by a fraction
		simplifyTest("(4/x)/2","4/x/2");
		simplifyTest("x*(3+2)","x*5");
		simplifyTest("3*(x+2)","3*x+6");
		simplifyTest("(3+x)*2","6+x*2"); //moves as many constants to front as possible
		simplifyTest("(x+3)*2","x*2+6");
		simplifyTest("(3-x)*2","6-x*2");
		simplifyTest("(x-3)*2","x*2-6");
		simplifyTest("4*(x/2)","4*x/2"); //does same as above
		simplifyTest("(4*(3+(x/2)))","12+4*x/2");
		simplifyTest("1+(4*(3+(x/2)))","13+4*x/2");
		simplifyTest("((3+(x/2))*4)+1","13+x/0.5");
		simplifyTest("(x/2)*4","x/2*4");
		simplifyTest("(x/y)*z","(x/y)*z");
	}

}
