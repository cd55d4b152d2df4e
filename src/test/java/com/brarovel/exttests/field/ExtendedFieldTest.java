/*
 * Checks that field, bitwise and matrix operator tables can be wrapped inside each other in either
 * order and still evaluate rational sums and integer bitwise operations in one evaluator. Each
 * test builds its own table chain and a Jep with a StandardConfigurableParser, parses an
 * expression, sets variables and asserts the type and value of the result. Variables are added
 * after parsing and read only when evaluate runs.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.IntegerField;
import com.brarovel.extensions.field.implementations.IntegerNumberFactory;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;
import com.brarovel.jep.parser.Node;

import org.junit.Assert;
import org.junit.Test;

public class ExtendedFieldTest {
	
	@Test
	public void testBitwiseField() throws JepException {
		RationalField rf = new RationalField(); 
		// Given the test at the end of this file, the first symbol is power and the second is xor,
		// so here ^ is power and ^^ is xor.
		BitwiseOperatorTable bot = new BitwiseOperatorTable("^","^^");
		// The field table wraps the bitwise table, so RationalField handles arithmetic while the
		// bitwise operators stay available.
		FieldOperatorTable fot = new FieldOperatorTable(bot,rf);
		Jep jep = new Jep(fot,new StandardConfigurableParser());
		
		Node n1 = jep.parse("x+y");
		jep.addVariable("x", new Rational(2,3));
		jep.addVariable("y", new Rational(4,5));
		Rational result = (Rational) jep.evaluate(n1);
		// 2/3 + 4/5 = 10/15 + 12/15 = 22/15.
		Assert.assertEquals(new Rational(22,15),result);
		
		Node n2 = jep.parse("a & b");
		// With Integer operands, 5 & 3 is binary 101 & 011 = 001, which is 1.
		jep.addVariable("a",new Integer(5));
		jep.addVariable("b",new Integer(3));
		Integer intResult = (Integer) jep.evaluate(n2);
		Assert.assertEquals(new Integer(1),intResult);

	}
	
	@Test
	public void testFieldBitwise() throws JepException {
		RationalField rf = new RationalField(); 
		FieldOperatorTable fot = new FieldOperatorTable(rf);
		
		//note that the order of these operators is reversed
		BitwiseOperatorTable bot = new BitwiseOperatorTable(fot,"^","^^");
		
		Jep jep = new Jep(bot,new StandardConfigurableParser());
		
		Node n1 = jep.parse("x+y");
		jep.addVariable("x", new Rational(2,3));
		jep.addVariable("y", new Rational(4,5));
		Rational result = (Rational) jep.evaluate(n1);
		Assert.assertEquals(new Rational(22,15),result);
		
		Node n2 = jep.parse("a & b");
		jep.addVariable("a",new Integer(5));
		jep.addVariable("b",new Integer(3));
		Integer intResult = (Integer) jep.evaluate(n2);
		Assert.assertEquals(new Integer(1),intResult);
	}
	
	
	@Test
	public void testMatrixBitwise() throws JepException {
		BitwiseOperatorTable bot = new BitwiseOperatorTable("^","^^");
		RationalNumberFactory nf = new RationalNumberFactory();
		RationalField rf = new RationalField();
		ObjectMatrixFactory omf = new ObjectMatrixFactory();
		// The matrix field works over the rational field, and both MatrixComponents and the matrix
		// operator table share omf and fmf.
		FieldMatrixField fmf = new FieldMatrixField(omf,rf);
		MatrixComponents mcomps = new MatrixComponents(omf,fmf);
		MatrixOperatorTable mot = new MatrixOperatorTable(bot,omf,fmf);
		Jep jep = new Jep(new StandardConfigurableParser(),nf,mcomps,mot);
		
		// The assignment evaluates to the value stored in z, which is 22/15.
		Node n1 = jep.parse("z = x+y");
		jep.addVariable("x", new Rational(2,3));
		jep.addVariable("y", new Rational(4,5));
		Rational result = (Rational) jep.evaluate(n1);
		Assert.assertEquals(new Rational(22,15),result);
		
		Node n2 = jep.parse("a & b");
		jep.addVariable("a",new Integer(5));
		jep.addVariable("b",new Integer(3));
		Integer intResult = (Integer) jep.evaluate(n2);
		Assert.assertEquals(new Integer(1),intResult);
	}
	
	@Test
	public void testMatrix() throws JepException {
		
		NumberFactory nf = new RationalNumberFactory();
		RationalField rf = new RationalField();
		// Unlike testMatrixBitwise, the matrix factory is given the rational zero and one from the
		// number factory.
		ObjectMatrixFactory omf = new ObjectMatrixFactory(nf.getZero(),nf.getOne());
		FieldMatrixField fmf = new FieldMatrixField(omf,rf);
		MatrixComponents mcomps = new MatrixComponents(omf,fmf);
		MatrixOperatorTable mot = new MatrixOperatorTable(omf,fmf);
		Jep jep = new Jep(mcomps,mot,new StandardConfigurableParser(),nf);
		
		Node n1 = jep.parse("z = x+y");
		jep.addVariable("x", new Rational(2,3));
		jep.addVariable("y", new Rational(4,5));
		Rational result = (Rational) jep.evaluate(n1);
		Assert.assertEquals(new Rational(22,15),result);
	}
	
	@Test
	public void testExtendedField3() throws JepException {
		IntegerField intf = new IntegerField();
		
		BitwiseOperatorTable bot = new BitwiseOperatorTable("**","^");
		
		FieldOperatorTable fot = new FieldOperatorTable(bot,intf);
		Jep jep = new Jep(fot,new StandardConfigurableParser(),new IntegerNumberFactory());
		// Since ** is power, 1+2**2 = 1+4 = 5, and the parentheses make the left operand 3.
		Integer result = (Integer) jep.evaluate(jep.parse("(1+2) ^ (1+2**2)"));
		// here ** is power and ^ is xor: 3 xor 5 = 6
		Assert.assertEquals( Integer.valueOf(6), result);

	}
}
