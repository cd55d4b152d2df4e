package com.brarovel.jeptests.system;

import org.junit.Assert;
import org.junit.Test;

/**
 * The system tests of JepTest, and tests of the configurable parser's lists and strings.
 */
public class CPTest extends JepTest {

	/** Asserts that the printed value of the expression is the expected text. */
	protected void valueTestString(String expr, String expected) throws Exception {
		Assert.assertEquals(expr, expected, String.valueOf(calcValue(expr)));
	}

	@Test
	public void testMultiDimArrayPrint() throws Exception {
		String s = "[[1.0,2.0],[3.0,4.0]]";
		Assert.assertEquals(s, jep.toString(jep.parse(s)));
	}

	@Test
	public void testDepth3ArrayAccess() throws Exception {
		calcValue("a=[[[1,2],[3,4]],[[5,6],[7,8]]]");
		valueTest("a[2][1][2]", 6.0);
	}

	@Test
	public void testCPStrings() throws Exception {
		valueTestString("\"x y\"", "x y");
	}
}
