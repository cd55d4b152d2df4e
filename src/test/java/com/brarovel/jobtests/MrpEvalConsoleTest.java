package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.MrpEvalConsole;

import org.junit.Test;

/** MrpEvalConsole as a user runs it: compiled matrix expressions, an error, and going on. */
public class MrpEvalConsoleTest {
	@Test
	public void testSession() throws Exception {
		String s = Run.main(MrpEvalConsole::main, "x=[1,2,3]\nx.x\nx%2\n[[1,2],[3,4]]*[1,1]\nm=[[1,2],[3,4]]\nm*m\n");
		for (String r : new String[] { "> 14.0", "Error", "[3.0, 7.0]", "[[7.0, 10.0], [15.0, 22.0]]" })
			assertTrue(s, s.contains(r));
	}
}
