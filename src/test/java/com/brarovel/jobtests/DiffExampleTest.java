package com.brarovel.jobtests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.DiffExample;

import org.junit.Test;

/** DiffExample as a user runs it: the derivatives it prints, cleaned, and the print modes. */
public class DiffExampleTest {
	@Test
	public void testOutput() throws Exception {
		String s = Run.main(DiffExample::main, "").replace("\r", "");
		assertFalse(s, s.contains("Error with parsing"));
		for (String e : new String[] { "Clean\n2.0*cos(x^2.0)*x\n", "Clean\n-3.0*sin(x^3.0)*x^2.0\n",
				"Preprocess-Clean\n5.0*x^4.0\nPRINT_PARTIAL_EQNS = false\ndy/dx\n",
				"PRINT_VARIABLE_EQNS = true\nx^5.0\n" })
			assertTrue(e + " in " + s, s.contains(e));
	}
}
