/*
 * Runs MatrixConsole on one scripted session and checks that each expected result appears
 * somewhere in the printed output.
 */
package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.MatrixConsole;

import org.junit.Test;

/** MatrixConsole as a user runs it: matrix products, functions, elements, then exact rationals. */
public class MatrixConsoleTest {
	@Test
	public void testSession() throws Exception {
		String s = Run.main(MatrixConsole::main, "[[1,2],[3,4]]*[[1,2],[3,4]]\ninv([[1,2],[3,4]])\n[1,2,3]^^[4,5,6]\n"
				+ "m=[[1,2,3],[4,5,6]]\nm[2][3]\nsize(m)\nsetfield rational\ninv([[1,2],[3,4]])\n");
		// [1,2,3]^^[4,5,6] is the cross product (-3,6,-3); m[2][3] giving 6.0 means indices start
		// at 1; size(m) gives rows then columns.
		for (String r : new String[] { "[[7.0, 10.0], [15.0, 22.0]]", "[[-2.0, 1.0], [1.5, -0.5]]",
				"[-3.0, 6.0, -3.0]", "> 6.0", "[2.0, 3.0]", "[[-2, 1], [3/2, -1/2]]" })
			assertTrue(s, s.contains(r));
	}
}
