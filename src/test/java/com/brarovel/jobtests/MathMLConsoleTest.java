package com.brarovel.jobtests;

import com.brarovel.extexamples.consoles.MathMLConsole;

import org.junit.Assert;
import org.junit.Test;

/**
 * MathMLConsole as a user runs it: typed lines in, Content and Presentation MathML out.
 */
public class MathMLConsoleTest {
	@Test
	public void testSession() throws Exception {
		String s = Run.main(MathMLConsole::main, "x^2+4*x+4\n3+*)\nx=3\n");
		Assert.assertTrue(s, s.contains("<power/>\n<ci>x</ci>\n<cn>2</cn>"));
		Assert.assertTrue(s, s.contains("<msup><mi>x</mi><mn>2</mn></msup><mo> + </mo><mn>4</mn><mo>&#x2062;</mo><mi>x</mi>"));
		Assert.assertTrue(s, s.contains("Error"));
		Assert.assertTrue(s, s.contains("<eq/>\n<ci>x</ci>\n<cn>3</cn>"));
	}
}
