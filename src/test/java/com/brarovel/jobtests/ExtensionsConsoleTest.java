/*
 * Runs ExtensionsConsole on one scripted session through Run.main and searches the captured output
 * for symbolic, rational, BIGDEC and increment results.
 */
package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.ExtensionsConsole;

import org.junit.Test;

/** ExtensionsConsole as a user runs it: starts in MIXED, and setfield's choice stands. */
public class ExtensionsConsoleTest {
	@Test
	public void testSetField() throws Exception {
		String s = Run.main(ExtensionsConsole::main,
				"diff(x^3,x)\n1/3+1/6\nsetfield bigdec 20\n1/3\nk=1\nk++\nk\n");
		assertTrue(s, s.contains("3*x^2\nValue cannot be calculated"));
		assertTrue(s, s.contains("Value:\t\t1/2"));
		assertTrue(s, s.contains("Setting field BIGDEC"));
		// The 1/3 typed after setfield bigdec 20 prints twenty digits, so the field chosen there
		// still holds on later lines.
		assertTrue(s, s.contains("Value:\t\t0.33333333333333333333\n"));
		// k=1 then k++ leaves k at 2.
		assertTrue(s, s.contains("> k\nValue:\t\t2\n"));
	}
}
