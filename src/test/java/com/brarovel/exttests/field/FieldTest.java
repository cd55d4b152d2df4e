/*
 * Runs the general evaluator tests inherited from JepTest with arithmetic routed through a
 * collection of fields rather than the standard operators. setUp runs before each test and builds
 * a new evaluator, so no variables carry over between tests. BigDecimalFieldTest overrides setUp
 * to reuse these tests with other fields. The list-related inherited tests are overridden to print
 * a message instead of running.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.functions.FieldBinomial;
import com.brarovel.extensions.field.functions.FieldFactorial;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.LongField;
import com.brarovel.extensions.field.implementations.NumberAsBooleanField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.field.implementations.StringField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jeptests.system.JepTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FieldTest extends JepTest
{
	@Override
	@Before
	public void setUp() {
		DoubleNumberFactory nf = new DoubleNumberFactory();
		// The collection covers doubles, strings, longs, booleans, numbers turned into complex
		// values by the decorator, and numbers used as booleans.
		FieldCollection fc = new FieldCollection();
		DoubleField dblf = new DoubleField();
		fc.addField(dblf);
		fc.addField(new StringField());
		fc.addField(new LongField());
		fc.addField(new BooleanField());
		fc.addField(new NumberToComplexDecorator(new ComplexField()));
		fc.addField(new NumberAsBooleanField());
		FieldOperatorTable fot = new FieldOperatorTable(fc);
		jep = new Jep(nf,fot);
		jep.addStandardConstants();
		jep.setAllowAssignment(true);
		jep.setAllowUndeclared(true);
		jep.setImplicitMul(true);
		// fbinom and fact are built over the double field alone, not the whole collection.
		jep.addFunction("fbinom", new FieldBinomial(dblf));
		jep.addFunction("fact", new FieldFactorial(dblf));
	}
	
	@Test
	public void testFieldBinomial() throws JepException {
		//compare the result
		jep.parse("fbinom(10,4) == 210");
		// 10 choose 4 is 210, so the == comparison must yield a Boolean true; any other result
		// type fails the cast.
		Boolean res = (Boolean) jep.evaluate();
		Assert.assertTrue(res.booleanValue());
	}
	
	@Test
	 public void testIllegalCalc() throws Exception {
		// Each division by zero prints either its result or the JepException, and nothing is
		// asserted, so the test only fails on some other exception.
		try {
			Object d = jep.evaluate(jep.parse("1/0"));
			System.out.println(d);
		} catch(JepException je) {
			System.out.println(je.toString());
		}
		
		try {
			Object d = jep.evaluate(jep.parse("0/0"));
			System.out.println(d);
		} catch(JepException je) {
			System.out.println(je.toString());
		}
	}
	
	@Override
	//over riding in the base class
	public void testListAccess() throws Exception {
		System.out.println("FieldTest.testListAccess() not implemented");
	}
	
	@Override
	public void testMultiDimArray() throws Exception {
		System.out.println("FieldTest.testMultiDimArray() not implemented");
	}
	
	@Override
	public void testListFunctions() throws Exception {
		System.out.println("FieldTest.testListFunctions() not implemented");
	}
	
	@Override
	public void testListExtra() throws Exception {
		System.out.println("FieldTest.testListExtra() not implemented");
	}

}
