package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.FieldConsole;

import org.junit.Test;

/** FieldConsole as a user runs it: exact results after switching fields with setfield. */
public class FieldConsoleTest {
	@Test
	public void testSetField() throws Exception {
		String s = Run.main(FieldConsole::main,
				"1/3\nsetfield rational\n1/3+1/6\nsetfield bigint\nfact(25)\nsetfield nosuch\n"
				+ "setfield mixed\nrational(double(0.7)-double(0.4))\n");
		assertTrue(s, s.contains("0.3333333333333333333333333333333333"));
		assertTrue(s, s.contains("1/2"));
		assertTrue(s, s.contains("15511210043330985984000000"));
		assertTrue(s, s.contains("Could not find field nosuch"));
		// 0.7-0.4 is a hair below 0.3
		assertTrue(s, s.contains("> 3/10\n"));
	}
}
