/*
 * Tests that a parser and evaluator with statement structure turn script text into sequence, if
 * and loop nodes, and that evaluating those nodes gives the expected values. Each test parses a
 * string with the shared Jep instance, checks the root node type and child count, then evaluates
 * it and checks the result or a variable the script set. Variables persist in the Jep between
 * parses within one test, so some tests reset x or remove i before a script relies on it. The last
 * test adds matrix and boolean components to run a longer script.
 */
package com.brarovel.exttests;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.extensions.structure.IfNode;
import com.brarovel.extensions.structure.LoopNode;
import com.brarovel.extensions.structure.SequenceNode;
import com.brarovel.extensions.structure.StandardStructuredParser;
import com.brarovel.extensions.structure.StructuredEvaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.StandardEvaluator;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class StructureTest {

	/**
	 * Rebuilt before every test by setUp, so variables never carry over from one test to the next.
	 */
	Jep jep;

	@Before
	public void setUp() throws Exception {
		StandardStructuredParser parser = new StandardStructuredParser();
		// The structured evaluator wraps a standard evaluator, so plain expressions inside
		// statements are still evaluated by the standard one.
		StructuredEvaluator evaluator = new StructuredEvaluator(new StandardEvaluator());
		JavaOperatorTable table = new JavaOperatorTable();
		jep = new Jep(parser,evaluator,table);
	}
	
	@Test
	public void testSequence() throws Exception {
		Node nd = jep.parse("x=5;");
		// A single statement with a trailing semicolon is not wrapped in a SequenceNode; the
		// assignment operator node is the root.
		Assert.assertTrue(nd instanceof ASTOpNode);
		Object o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(5), o);
		
		nd = jep.parse("x=5; ++x;");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		// A sequence evaluates to its last statement: x=5 then ++x gives 6.
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);

		nd = jep.parse("{x=5; ++x;}");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);

		// Two brace blocks become the two children of one sequence, just like two bare statements.
		nd = jep.parse("{x=5;} {++x;}");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		
		// A newline between statements gives the same two-child sequence as the single-line form.
		nd = jep.parse("x=5;\n++x;");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
}
	@Test
	public void testSequence2() throws Exception {
		// Omitting the final semicolon, or the semicolons inside braces, still parses as a
		// two-statement sequence.
		Node nd = jep.parse("x=5; ++x");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		Object o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		
		nd = jep.parse("{x=5} {++x}");
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
	}

	@SuppressWarnings("unused")
	@Test
	public void testIf() throws Exception{
		jep.addVariable("x", 5);
		Node nd = jep.parse("if(x==5) {y=6;}");
		
		Assert.assertTrue(nd instanceof IfNode);
		// An if without else has two children, the condition and the then branch.
		Assert.assertEquals(2, nd.jjtGetNumChildren());

		Object o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		Assert.assertEquals(Double.valueOf(6), jep.getVariableValue("y"));
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		// With x now 6 the condition is false and there is no else branch, so the if evaluates to
		// null.
		Assert.assertNull(o);
		
		jep.addVariable("x",5);
		nd = jep.parse("if(x==5) y=6;");
		
		Assert.assertTrue(nd instanceof IfNode);
		Assert.assertEquals(2, nd.jjtGetNumChildren());

		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		Assert.assertEquals(Double.valueOf(6), jep.getVariableValue("y"));
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertNull(o);

		jep.addVariable("x",5);
		nd = jep.parse("if(x==5) {y=6;} else {y=7;}");
		
		Assert.assertTrue(nd instanceof IfNode);
		// Adding an else branch gives a third child, which runs when the condition is false and
		// supplies the value, here 7.
		Assert.assertEquals(3, nd.jjtGetNumChildren());

		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		Assert.assertEquals(Double.valueOf(6), jep.getVariableValue("y"));
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(7), o);
		Assert.assertEquals(Double.valueOf(7), jep.getVariableValue("y"));

		// Ordinary Java if/else in the same three shapes as the parsed strings, with and without
		// braces.
		int x=4;
		int y;
		if(x==5) 
			y=6;
		else
			y=7;
		if(x==5) {
			y=6;
		} else {
			y=7;
		}
		if(x==5) 
			y=6; 
		else 
			y=7;
		
		jep.addVariable("x",5);
		nd = jep.parse("if(x==5) y=6; else y=7;");
		
		Assert.assertTrue(nd instanceof IfNode);
		Assert.assertEquals(3, nd.jjtGetNumChildren());

		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		Assert.assertEquals(Double.valueOf(6), jep.getVariableValue("y"));
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(7), o);
		Assert.assertEquals(Double.valueOf(7), jep.getVariableValue("y"));

		jep.addVariable("x",5);
		// Even with no semicolons before else or at the end, the parser still finds the condition,
		// then branch and else branch.
		nd = jep.parse("if(x==5) y=6 else y=7");
		
		Assert.assertTrue(nd instanceof IfNode);
		Assert.assertEquals(3, nd.jjtGetNumChildren());

		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(6), o);
		Assert.assertEquals(Double.valueOf(6), jep.getVariableValue("y"));
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(7), o);
		Assert.assertEquals(Double.valueOf(7), jep.getVariableValue("y"));
}
	
	@Test
	public void testIf2() throws Exception{
		jep.addVariable("x", 5);
		// Without braces the if takes only y=6 as its body, so z=8 becomes a second statement in a
		// sequence and runs whatever the condition gives.
		Node nd = jep.parse("if(x==5) y=6; z=8;");
		
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertTrue(nd.jjtGetChild(0) instanceof IfNode);

		Assert.assertEquals(2, nd.jjtGetNumChildren());
		
		Object o = jep.evaluate(nd);
		// The sequence value comes from z=8, so it is 8 whether x is 5 or 6.
		Assert.assertEquals(Double.valueOf(8), o);
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(8), o);
	
		jep.addVariable("x", 5);
		nd = jep.parse("if(x==5) {y=6;} z=8;");
		
		Assert.assertTrue(nd instanceof SequenceNode);
		Assert.assertTrue(nd.jjtGetChild(0) instanceof IfNode);

		Assert.assertEquals(2, nd.jjtGetNumChildren());
		
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(8), o);
		
		jep.addVariable("x", 6);
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(8), o);
}
	
	
	@SuppressWarnings("unused")
	@Test
	public void testFor() throws Exception{
		jep.addVariable("x", 0);
		// The for loop sums j from 0 to 10 into x: 0+1+...+10 = 55, which is also the value of the
		// last x+=j and the value the loop returns.
		Node nd = jep.parse("for(j=0;j<=10;++j) x+=j;");
		Assert.assertTrue(nd instanceof LoopNode);
		// For and while loops both become a LoopNode with four children.
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		Object o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(55), o);
	
		jep.addVariable("x", 0);
		nd = jep.parse("for(j=0;j<=10;++j) {x+=j;}");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(55), o);
	
		jep.addVariable("x", 0);
		// The initializer is empty here, so j must be set beforehand; the node still has four
		// children.
		jep.addVariable("j", 0);
		nd = jep.parse("for(;j<=10;++j) {x+=j;}");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(55), o);
}
	@Test
	public void testWhile() throws Exception{
		jep.addVariable("x", 0);
		// x goes 0, 2, 4, 6, 8, 10; at 10 the condition fails and the loop yields 10, the value of
		// the last x+=2.
		Node nd = jep.parse("while(x<10) x+=2;");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		Object o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(10), o);
	}
	
	@Test
	public void testBreak() throws Exception {
		jep.addVariable("x", 0);
		// break at j==5 stops the loop before adding 5, so x = 0+1+2+3+4 = 10; the test reads x,
		// not the loop's value.
		Node nd = jep.parse("for(j=0;j<=10;++j) {if(j==5) break; x+=j;}");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		@SuppressWarnings("unused")
		Object o = jep.evaluate(nd);
		o= jep.getVariableValue("x");
		Assert.assertEquals(Double.valueOf(10), o);
		
		jep.addVariable("x", 0);
		// With an empty condition the loop would run on without end, so only the break ends it.
		nd = jep.parse("for(j=0;;++j) {if(j==5) break; x+=j;}");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		@SuppressWarnings("unused")
		Object o2 = jep.evaluate(nd);
		o2= jep.getVariableValue("x");
		Assert.assertEquals(Double.valueOf(10), o2);
	}
	
	@SuppressWarnings("unused")
	@Test
	public void testContinue() throws Exception {
		// Removes any existing i from the variable table before the scripts run.
		jep.getVariableTable().remove("i");
		jep.addVariable("x", 0);
		// continue skips only j==5, so x = 55 - 5 = 50.
		Node nd = jep.parse("for(j=0;j<=10;++j) {if(j==5) continue; x+=j;}");
		Assert.assertTrue(nd instanceof LoopNode);
		Assert.assertEquals(4, nd.jjtGetNumChildren());
		Object o = jep.evaluate(nd);
		o= jep.getVariableValue("x");
		
		Assert.assertEquals(Double.valueOf(50), o);
		
		// Only odd i are added: 1+3+5+7+9 = 25, and the trailing tot; makes that the sequence's
		// value.
		nd = jep.parse("tot=0;\n" + 
				"for(i=1;i<=10;i=i+1) {\n" + 
				"  if( i%2 ==0) continue;\n" + 
				"  tot+=i;\n" + 
				"}tot;\n");
		
		o = jep.evaluate(nd);
		Assert.assertEquals(Double.valueOf(25), o);
	}
	

	@Test
	public void testPrimes() throws Exception {
		// Double matrices and booleans are put into one field collection so the matrix operator
		// and function tables can handle both kinds of value.
		DoubleMatrixFactory df = new DoubleMatrixFactory();
		DoubleMatrixField df_impl = new DoubleMatrixField(df);
		MatrixFieldCollection mfc = new MatrixFieldCollection();
		mfc.addField(df_impl);
		mfc.addField(new BooleanField());
		MatrixComponents mc = new MatrixComponents(df, mfc);

		MatrixOperatorTable mot = new MatrixOperatorTable(df,mfc);
		JavaOperatorTable mjot = new JavaOperatorTable(mot,"^","^|");
		
		MatrixFunctionTable mft = new MatrixFunctionTable(df,mfc);

		// Replacing the components on the existing Jep adds vector support (zeroVec and indexing)
		// while keeping the structured parser and evaluator from setUp.
		jep.setComponent(mc);
		jep.setComponent(mft);
		jep.setComponent(mjot);
		
		jep.getVariableTable().remove("i");
		
		// The vector is indexed from 1, with primes[1]=2. Only odd k are tested, so trial division
		// starts at primes[2]; np counts the primes found, and the while loop runs until n are
		// stored.
		Node nd = jep.parse("n = 215; // number of primes to find\n" + 
				"primes = zeroVec(n); // list of primes\n" + 
				"primes[1]=2;\n" + 
				"np=1; // current number of primes\n" + 
				"k=3; // starting number\n" + 
				"while(np<n) {\n" + 
				"  isPrime = true; \n" + 
				"  for(j=2;j<=np;j+=1) {\n" + 
				"      if( k % primes[j] == 0) {\n" + 
				"          isPrime = false;\n" + 
				"          break;\n" + 
				"      }\n" + 
				"  }\n" + 
				"  if(isPrime) {\n" + 
				"      primes[np+1] = k;\n" + 
				"      np = np+1;\n" + 
				"  }\n" + 
				"  k+=2;"
				+ "}\n" + 
				"primes;");
		Object o = jep.evaluate(nd);
		System.out.println(o);
		// the 215th prime
		Assert.assertEquals(Double.valueOf(1319), jep.evaluate(jep.parse("primes[215]")));
	}

}
