/*
 * Runs XJepConsole on symbolic commands and checks each processed form and, once x has a value,
 * the computed value.
 */
package com.brarovel.jobtests;

import static org.junit.Assert.assertTrue;

import com.brarovel.extexamples.consoles.XJepConsole;

import org.junit.Test;

/** XJepConsole as a user runs it: the symbolic functions act when a line is processed. */
public class XJepConsoleTest {
	@Test
	public void testSymbolic() throws Exception {
		String s = Run.main(XJepConsole::main, "clean(0+1*x)\nsimplify(2x+3x)\nexpand((x+1)*(x-1))\n"
				+ "ecompare((x+1)^2, x^2+2x+1)\ncoeffs(x^2+2x+1,x)\nsubst(x*y*z,y=x+1,z=x-1)\n1+*2\n"
				+ "x=3\nexpand((x+1)^2)\n").replace("\r", "");
		// Expected outputs follow input order; ecompare prints 0 for equal expressions, and after
		// x=3 expand still prints symbolically while the value uses x.
		for (String e : new String[] { "Processed:\tx\nValue cannot be calculated", "Processed:\t5*x\n",
				"Processed:\t-1+x^2\n", "Processed:\t0\n", "Processed:\t[1,2,1]\n",
				"Processed:\tx*(x+1)*(x-1)\n", "Processed:\t1+2*x+x^2\nValue:\t\t16.0" })
			assertTrue(e + " in " + s, s.contains(e));
	}
}
