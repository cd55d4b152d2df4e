/*
 * Runs RpEvalConsole on typed lines and checks values, a parse error, help and stopping at quit.
 */
package com.brarovel.jobtests;

import org.junit.Assert;
import org.junit.Test;

import com.brarovel.extexamples.consoles.RpEvalConsole;

/** RpEvalConsole as a user runs it: lines typed in, values printed. */
public class RpEvalConsoleTest {
	@Test
	public void testSession() throws Exception {
		// With x=3, 2x^2 gives 18.0, so 2x multiplies.
		String typed = "1+2*3/4\nx=5\ny=7\nx*y+sin(0)\nx=3\n2x^2\n1+*2\nhelp\n1+3\nquit\n6*7\n";
		String s = Run.main(RpEvalConsole::main, typed);
		for (String want : new String[] { "> 2.5\n", "> 35.0\n", "> 18.0\n", "> Error", "quit", "> 4.0\n" })
			Assert.assertTrue(want + " in:\n" + s, s.contains(want));
		// 6*7 is typed after quit, so 42.0 appears only if input is read past it.
		Assert.assertFalse("read past quit:\n" + s, s.contains("42.0"));
	}
}
