package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import com.brarovel.extexamples.consoles.FieldConsole;

import org.junit.Test;

/** FieldConsole as a user runs it: exact results after switching fields with setfield. */
public class FieldConsoleTest {
	@Test
	public void testSetField() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(
					"1/3\nsetfield rational\n1/3+1/6\nsetfield bigint\nfact(25)\nsetfield nosuch\n".getBytes()));
			System.setOut(new PrintStream(buf, true));
			FieldConsole.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s, s.contains("0.3333333333333333333333333333333333"));
		assertTrue(s, s.contains("1/2"));
		assertTrue(s, s.contains("15511210043330985984000000"));
		assertTrue(s, s.contains("Could not find field nosuch"));
	}
}
