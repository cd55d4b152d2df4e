/*
 * Runs ExtSpeedTest with a count argument and checks the header, one timing row and that every
 * configuration name appears.
 */
package com.brarovel.jobtests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.diagnostics.ExtSpeedTest;

import org.junit.Test;

/** ExtSpeedTest run with a small count: every configuration times every expression. */
public class SpeedJobTest {
	@Test
	public void testEveryConfigReports() throws Exception {
		String s = Run.main(ExtSpeedTest::main, "", "20");
		assertFalse(s, s.contains("Error:"));
		String[] names = { "BDF", "BD", "DblF", "StdF", "Jep", "Real", "RpEv", "MRpe2", "Rpe" };
		assertTrue(s, s.contains(String.join("\t", names) + "\texpression\n"));
		// Nine tab-ended integers, one per configuration column, then the expression
		// x^2+2*x*y+y^2.
		assertTrue(s, s.matches("(?s).*\n(\\d+\t){9}x\\^2\\+2\\*x\\*y\\+y\\^2\n.*"));
		// Each name must also begin a line of its own.
		for (String n : names)
			assertTrue(s, s.contains("\n" + n + "\t"));
	}
}
