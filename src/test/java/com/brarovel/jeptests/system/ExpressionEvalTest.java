package com.brarovel.jeptests.system;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;

/**
 * Evaluates the expressions of a file on the class path and checks their values.
 * <p>
 * Each line that is neither blank nor a comment (starting with #) reads
 * <code>expression ~ expected</code>; the expected text is evaluated by the same Jep, after the
 * expression, and both values must be equal (numbers within 1e-9, NaN equal to NaN).
 */
public class ExpressionEvalTest {
	/** The number of lines read; failures name it. */
	protected int lineCount = 0;

	protected static void println(Object o) {
		System.out.println(o);
	}

	@Test
	public void testStandard() throws Exception {
		lineCount = 0;
		testJepInstance(new Jep(), "JEPTestExpressions.txt");
	}

	protected void testJepInstance(Jep jep, String fileName) throws Exception {
		InputStream in = ExpressionEvalTest.class.getResourceAsStream("/" + fileName);
		Assert.assertNotNull("No file " + fileName, in);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				++lineCount;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String where = fileName + ":" + lineCount + ": " + line;
				int k = line.lastIndexOf('~');
				Object val, exp;
				try {
					val = jep.evaluate(jep.parse(line.substring(0, k)));
					exp = jep.evaluate(jep.parse(line.substring(k + 1)));
				} catch (JepException e) {
					throw new AssertionError(where + ": " + e.getMessage(), e);
				}
				if (val instanceof Number && exp instanceof Number) {
					double d = ((Number) exp).doubleValue();
					Assert.assertEquals(where, d, ((Number) val).doubleValue(), 1e-9 * Math.max(1, Math.abs(d)));
				} else
					Assert.assertEquals(where, exp, val);
			}
		}
	}
}
