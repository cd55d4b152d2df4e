/*
 * Runs every inherited JepTest case on a DJep, which serves as the jep, xj and djep fields at
 * once, and adds checks of its operator table and of differentiation. setUp adds the standard
 * constants and differentiation rules before each test, and the diff tests depend on them.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DPrintVisitor;
import com.brarovel.extensions.xjep.XAssign;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.extensions.xjep.XOperatorTable;
import com.brarovel.jeptests.system.JepTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The Jep tests, and differentiation, on a DJep. Subclasses set jep, xj and djep to one DJep.
 */
public class DJepTest extends JepTest {
	XJep xj;
	DJep djep;

	@Override
	@Before
	public void setUp() {
		jep = xj = djep = new DJep();
		djep.addStandardConstants();
		djep.addStandardDiffRules();
	}

	@Test
	public void testOperatorTable() {
		Assert.assertTrue(jep.getOperatorTable() instanceof XOperatorTable);
		Assert.assertTrue(jep.getOperatorTable().getAssign().getPFMC() instanceof XAssign);
	}

	private void diffTest(String expr, String expected) throws Exception {
		Assert.assertEquals(expr, expected, djep.toString(djep.clean(djep.preprocess(djep.parse(expr)))));
	}

	@Test
	public void testDiff() throws Exception {
		Assert.assertEquals("2.0*cos(x^2.0)*x", djep.toString(djep.clean(djep.differentiate(djep.parse("sin(x^2)"), "x"))));
		diffTest("diff(cos(x^3),x)", "-3.0*sin(x^3.0)*x^2.0");
		// Preprocessing y=x^5 gives y an equation, so the later diff(y,x) calls differentiate
		// through it until the print mode changes.
		djep.preprocess(djep.parse("y=x^5"));
		diffTest("diff(y,x)", "5.0*x^4.0");
		djep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, false);
		diffTest("diff(y,x)", "dy/dx");
		diffTest("diff(y^2+x,x)", "1.0+2.0*y*dy/dx");
		// With this mode on, printing y shows its equation, x^5.0, instead of the name.
		djep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, true);
		Assert.assertEquals("x^5.0", djep.toString(djep.parse("y")));
		djep.addVariable("x", 1.0);
		Object v = djep.evaluate(djep.preprocess(djep.parse("diff(x^3*sin(x),x)")));
		// d/dx(x^3*sin x) = 3x^2*sin x + x^3*cos x, which at x=1 is 3*sin(1)+cos(1).
		Assert.assertEquals(3 * Math.sin(1) + Math.cos(1), ((Number) v).doubleValue(), 1e-12);
	}
}
