package com.brarovel.exttests;

import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the ExpressionCleaner over the standard Jep, where * is commutative. Subclasses set j
 * and sv up over other tables.
 */
public class CleanerTest {
	Jep j;
	ExpressionCleaner sv;

	@Before
	public void setUp() {
		j = new Jep();
		sv = new ExpressionCleaner();
		j.setComponents(new TreeUtils(), sv);
	}

	/** Asserts the printed cleaned expression. */
	void simplifyTestString(String expr, String expected) throws JepException {
		Assert.assertEquals(expr, expected, j.toString(sv.clean(j.parse(expr))));
	}

	/** Asserts that both expressions clean to the same printed form. */
	void simplifyTest(String expr, String expected) throws JepException {
		Assert.assertEquals(expr, j.toString(sv.clean(j.parse(expected))), j.toString(sv.clean(j.parse(expr))));
	}

	@Test
	public void testMigrate() throws JepException {
		simplifyTestString("1*x^1+0", "x");
		simplifyTestString("a*b*3", "3.0*a*b");
		simplifyTestString("a*(b*3)", "3.0*a*b");
		simplifyTestString("a+(b+3)", "3.0+a+b");
		simplifyTestString("x^(3-1)*2", "2.0*x^2.0");
	}

	@Test
	public void testMinus() throws JepException {
		simplifyTestString("0-(a-b)", "b-a");
		simplifyTestString("0-(-x)", "x");
		simplifyTestString("0-x*2", "-2.0*x");
		simplifyTestString("-x*y*2", "-2.0*x*y");
		simplifyTestString("2/(-x)", "-2.0/x");
		simplifyTestString("a-2*b", "a-2.0*b");
	}

	@Test
	public void testCommutative() throws JepException {
		simplifyTestString("(a/b)*c", "(a/b)*c");
		simplifyTest("3*(x+2)", "3*x+6");
		simplifyTest("x*(2*3)", "6*x");
		simplifyTest("4*(x/2)", "4*x/2");
		simplifyTest("((3+(x/2))*4)+1", "13+4*x/2");
	}
}
