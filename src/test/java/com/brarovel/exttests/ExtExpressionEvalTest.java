package com.brarovel.exttests;

import com.brarovel.extensions.fastreal.RpEvaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jeptests.system.ExpressionEvalTest;

import org.junit.Test;

public class ExtExpressionEvalTest extends ExpressionEvalTest {

	/** The expressions file that testRpEval reads; main may name another. */
	String infile = "JEPTestExpressionsReals.txt";

	/**
	 * The main program to call tests.
	 */
	public static void main(String argv[]) {
		ExtExpressionEvalTest tester = new ExtExpressionEvalTest();
		if (argv != null && argv.length>0) {
		    tester.infile = argv[0];
		} else {
			println("Using default input file: " + tester.infile);
		}

		try {
			// Individual test methods can be called manually 
			tester.testRpEval();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testRpEval() throws Exception {
		System.out.println("--------------------------------------------------------------");
		// The true flag is passed straight to the RpEvaluator constructor.
		Jep j = new Jep(new RpEvaluator(true));
		
		j.setImplicitMul(true);
		// The existing true and false entries are removed first, so the numeric variables added
		// below take their place and evaluate as 1.0 and 0.0.
		j.getVariableTable().remove("true");
		j.getVariableTable().remove("false");
		j.addVariable("true",1.0);
		j.addVariable("false", 0.0);
		
		// Restarts the inherited line counter for this file.
		lineCount = 0;
		testJepInstance(j,infile);
	}
}
