package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import com.brarovel.extexamples.consoles.MrpEvalConsole;

import org.junit.Test;

/** MrpEvalConsole as a user runs it: compiled matrix expressions, an error, and going on. */
public class MrpEvalConsoleTest {
	@Test
	public void testSession() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("x=[1,2,3]\nx.x\nx%2\n[[1,2],[3,4]]*[1,1]\nm=[[1,2],[3,4]]\nm*m\n"
					.getBytes()));
			System.setOut(new PrintStream(buf, true));
			MrpEvalConsole.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String s = buf.toString();
		for (String r : new String[] { "> 14.0", "Error", "[3.0, 7.0]", "[[7.0, 10.0], [15.0, 22.0]]" })
			assertTrue(s, s.contains(r));
	}
}
