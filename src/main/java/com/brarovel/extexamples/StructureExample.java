package com.brarovel.extexamples;

import com.brarovel.extensions.structure.StandardStructuredParser;
import com.brarovel.extensions.structure.StructuredEvaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.FastEvaluator;

/**
 * In this example three structures are demonstrated:
 * <ul>
 * <li>the while structure
 * <li>the for structure
 * <li>the if then else structure
 * </ul>
 * <p>In addition the break and continue statements are shown.
 */
public class StructureExample {
    
	public static void main(String[] args) {
		Jep j;
		//standard java structure
		StandardStructuredParser p = new StandardStructuredParser();
		// StructuredEvaluator wraps FastEvaluator to evaluate the loop and if structures.
		StructuredEvaluator ev = new StructuredEvaluator(new FastEvaluator());

		j = new Jep(p, ev);

		j.getVariableTable().remove("i");

		// A for loop, no braces as only a single operation
		String s = "for(i=1;i<=10;i=i+1) tot=tot+i;";
		try {
			System.out.println(s);
			Node n = j.parse(s);

			// tot must exist before evaluation because the loop reads it on its first pass.
			j.addVariable("tot",0.0);
			Object val = j.evaluate(n);
			System.out.println(val);

			System.out.println();
		
			// same using java operators
			j.setComponent(new JavaOperatorTable());
			s = "tot=0;for(i=1;i<=10;++i)    tot+=i;";
			System.out.println(s);
			n = j.parse(s);

			val = j.evaluate(n);
			System.out.println(val);

			System.out.println();
		
			s = "for(i=1;i<=10;i=i+1) {" +
					"  if( i%2 ==0) {tot=tot+i;}" +
					"}";
			System.out.println(s);
			n = j.parse(s);
			
			// Resets tot, which the previous loop left at 55 (1+2+...+10).
			j.addVariable("tot",0.0);
			val = j.evaluate(n);
			System.out.println(val);
			
			System.out.println();
		
			s = "x=0; tot=0;\n"+
			"while(x++<100) {\n"+
			"  tot+=x;\n"+
			"}";

			// parse and evaluate
			System.out.println(s);
			n = j.parse(s);
			val = j.evaluate(n);
			System.out.println(val);

			System.out.println();
		
			// Expected 25: odd i below 10 give 1+3+5+7+9. At i=10, continue runs before the break
			// test, so the loop breaks at i=11.
			s = "tot=0;\n"+
			"for(i=1;i<=20;i=i+1) {\n"+
			"  if( i%2 ==0) continue;\n"+
			"  if( i>=10) break;\n"+
			"  tot+=i;\n"+
			"}"+
			"tot;";
			// parse and evaluate
			System.out.println(s);
			n = j.parse(s + "\n");
			val = j.evaluate(n);
			System.out.println(val);
		} catch (JepException e) {
			System.out.println(e.getMessage());
		}
	}
}
