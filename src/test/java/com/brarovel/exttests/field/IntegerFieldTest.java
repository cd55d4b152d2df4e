/*
 * Exercises IntegerField, first by a direct add and then by registering statistical and
 * hand-written integer functions in a FunctionTable and calling each one directly on a Stack. For
 * every function the second test tries 0, 1, 2 and 3 arguments, running only the counts the
 * function accepts. It prints each result or caught exception instead of asserting. A Jep instance
 * is built from the same field and table before the loop.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.IntegerField;
import com.brarovel.extensions.field.implementations.IntegerNumberFactory;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.UnaryFunction;

import java.util.Map;
import java.util.Stack;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class IntegerFieldTest {

	private FieldI f;
	
	/**
	 * Creates a fresh field before each test so no state carries over between tests.
	 */
	@Before
	public void setUp(){
		f = new IntegerField();
	}
	
	@Test
	public void testSimpleSum() throws Exception {
		Object obj=f.add(1, 2);
		// Because obj is an Object, this compares with equals against a boxed Integer, so a result
		// of another numeric type such as Long would fail.
		Assert.assertEquals(3, obj);
	}
	
	@SuppressWarnings("unchecked")
	@Test
	public void testAllFun() throws Exception {
		// This local field shadows the instance field, and the anonymous functions below capture
		// it.
		IntegerField f = new IntegerField();
		Stack s = new Stack();
		
		FunctionTable table = new FunctionTable();
		
		table.addFunction("avg",new Mean(f));
		table.addFunction("sum",new ElementSum(f));
		table.addFunction("min",new ElementMinMax(ElementMinMax.Type.MIN,f));
		table.addFunction("max",new ElementMinMax(ElementMinMax.Type.MAX,f));
		
		table.addFunction("pow",new BinaryFunction(){
			private static final long serialVersionUID = 1L;
			public Object eval(Object x, Object y) throws EvaluationException {return f.pow(x, y);
			}});
		table.addFunction("mod",new BinaryFunction(){
			private static final long serialVersionUID = 1L;
			public Object eval(Object x, Object y) throws EvaluationException {return f.mod(x, y);
			}});
	
		table.addFunction("abs",new UnaryFunction(){
			private static final long serialVersionUID = 1L;
			// Casts the argument to Integer, so an argument of any other type throws
			// ClassCastException; for example -5 gives 5.
			public Object eval(Object x) throws EvaluationException {int y = (Integer)x; return (y>=0)?y:-y;
			}});
		table.addFunction("signum",new UnaryFunction(){
			private static final long serialVersionUID = 1L;
			// Maps negative values to -1, zero to 0 and positive values to 1, so -5 gives -1 and 3
			// gives 1.
			public Object eval(Object x) throws EvaluationException {int y = (Integer)x; return (y>=0)?((y>0)?1:0):-1;
			}});
		
		
		Jep jep = new Jep(new FieldOperatorTable(f), new IntegerNumberFactory(), table);
		jep.reinitializeComponents();
		
		Integer n3 = 3;
		Integer n_5 = -5;
		for(Map.Entry<String,PostfixMathCommandI> e : table.entrySet()) {
			PostfixMathCommandI fun = e.getValue();
			// Each arity block tells the function how many stack values it is called with before
			// run, and clears the stack so leftovers from an earlier call cannot leak in.
			if(fun.checkNumberOfParameters(0)) {
				fun.setCurNumberOfParameters(0);
				s.clear();
				try {
					fun.run(s);
					Integer res = (Integer)s.pop();
					System.out.println(e.getKey()+"()="+res);
				} catch (Exception ex) {
					System.out.println(e.getKey()+"() failed:"+ex);
				}				
			}
			if(fun.checkNumberOfParameters(1)) {
				fun.setCurNumberOfParameters(1);
				s.clear();
				s.push(n3);
				try {
					fun.run(s);
					Integer res = (Integer)s.pop();
					System.out.println(e.getKey()+"(3)="+res);
				} catch (Exception ex) {
					System.out.println(e.getKey()+"(3) failed:"+ex);
				}				
			}
			if(fun.checkNumberOfParameters(2)) {
				fun.setCurNumberOfParameters(2);
				s.clear();
				// The first value pushed is -5, so 3 is on top of the stack when run pops its
				// arguments.
				s.push(n_5);
				s.push(n3);
				try {
					fun.run(s);
					Integer res = (Integer)s.pop();
					System.out.println(e.getKey()+"(3,-5)="+res);
				} catch (Exception ex) {
					System.out.println(e.getKey()+"(3,-5) failed:"+ex);
				}				
			}			
			if(fun.checkNumberOfParameters(3)) {
				fun.setCurNumberOfParameters(3);
				s.clear();
				s.push(n_5);
				s.push(n_5);
				s.push(n3);
				try {
					fun.run(s);
					Integer res = (Integer)s.pop();
					System.out.println(e.getKey()+"(3,-5,3)="+res);
				} catch (Exception ex) {
					System.out.println(e.getKey()+"(3,-5,3) failed:"+ex);
				}				
			}

		}
		
	}
}
