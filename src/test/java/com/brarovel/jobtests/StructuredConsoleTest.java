/*
 * Runs StructuredConsole on lines of loops, conditionals, printing and line continuation, and
 * checks each printed result.
 */
package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.StructuredConsole;

import org.junit.Test;

/** StructuredConsole as a user runs it: loops, if/else, printf, a continued line, a parse error. */
public class StructuredConsoleTest {
	@Test
	public void testLines() throws Exception {
		// The for line lacks its closing parenthesis, giving the error; the Java literal ends a=1;
		// with two backslashes, so b=a+1 is read on a continuation prompt.
		String s = Run.main(StructuredConsole::main, "x=0; for(i=1;i<=10;++i) x+=i;\n"
				+ "for(i=1;i<=3;++i) println(i, i*i)\nprintf(\"%6.3f%n\", 3.14159)\n"
				+ "x=1; while(x<10) {if(x>6) break; x+=2;}\nif(x>5) y=1 else y=2\n"
				+ "for(i=0;i<3;++i\na=1;\\\\\nb=a+1\n"
				+ "s=0; for(i=1;i<=4;++i) { s=s+i }; println(s+100)\n").replace("\r", "");
		assertTrue(s, s.contains("> 55.0\n"));
		assertTrue(s, s.contains("1.0, 1.0\n2.0, 4.0\n3.0, 9.0\n"));
		assertTrue(s, s.contains(" 3.142\n"));
		// x steps 1,3,5,7 and breaks once above 6; then x>5 sets y=1.
		assertTrue(s, s.contains("> 7.0\n") && s.contains("> 1.0\n"));
		assertTrue(s, s.contains("Error: Expected \")\""));
		assertTrue(s, s.contains("... > 2.0\n"));
		// s sums 1 to 4 as 10, printed plus 100.
		assertTrue(s, s.contains("> 110.0\n"));
	}
}
