package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import com.brarovel.extexamples.consoles.ExtensionsConsole;

import org.junit.Test;

/** ExtensionsConsole as a user runs it: starts in MIXED, and setfield's choice stands. */
public class ExtensionsConsoleTest {
	@Test
	public void testSetField() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(
					"diff(x^3,x)\n1/3+1/6\nsetfield bigdec 20\n1/3\nk=1\nk++\nk\n".getBytes()));
			System.setOut(new PrintStream(buf, true));
			ExtensionsConsole.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s, s.contains("3*x^2\nValue cannot be calculated"));
		assertTrue(s, s.contains("Value:\t\t1/2"));
		assertTrue(s, s.contains("Setting field BIGDEC"));
		assertTrue(s, s.contains("Value:\t\t0.33333333333333333333\n"));
		assertTrue(s, s.contains("> k\nValue:\t\t2\n"));
	}
}
