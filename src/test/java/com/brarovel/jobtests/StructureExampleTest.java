package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.brarovel.extexamples.StructureExample;

import org.junit.Test;

/** StructureExample as a user runs it: each program's value, in order. */
public class StructureExampleTest {
	@Test
	public void testValues() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(buf, true));
			StructureExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String s = buf.toString().replace("\r", "");
		assertTrue(s, s.matches("(?s).*\n55\\.0\n.*\n55\\.0\n.*\n30\\.0\n.*\n5050\\.0\n.*\n25\\.0\n"));
	}
}
