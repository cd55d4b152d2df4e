package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.StructureExample;

import org.junit.Test;

/** StructureExample as a user runs it: each program's value, in order. */
public class StructureExampleTest {
	@Test
	public void testValues() throws Exception {
		String s = Run.main(StructureExample::main, "").replace("\r", "");
		assertTrue(s, s.matches("(?s).*\n55\\.0\n.*\n55\\.0\n.*\n30\\.0\n.*\n5050\\.0\n.*\n25\\.0\n"));
	}
}
