/*
 * Runs the shared matrix tests on object matrices whose elements may be doubles or complex
 * numbers. It also checks element-wise addition across the two kinds. A `FieldCollection` pairs
 * the double field with a decorator around the complex field, and the matrix field operates
 * through that collection. The `Jep` instance is built from operator and function tables only,
 * without a matrix components object.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DoubleComplexFIeldMatrixTest extends MatrixFieldTestBase {

	/**
	 * Kept as fields so `testNumberAndComplex` can build vectors and add them directly, without
	 * parsing expressions.
	 */
	private MatrixFactoryI omfac;
	private MatrixFieldI omf;

	@Override
	@Before
	public void setUp() throws Exception {
		numf = new DoubleNumberFactory();
		DoubleField df = new DoubleField();
		ComplexField cf = new ComplexField();
		NumberToComplexDecorator ncf = new NumberToComplexDecorator(cf);
		FieldCollection fc = new FieldCollection(df,ncf);
		omfac = new ObjectMatrixFactory();
		omf = new FieldMatrixField(omfac,fc);
		MatrixOperatorTable mops = new MatrixOperatorTable(omfac, omf);
		MatrixFunctionTable mfns = new MatrixFunctionTable(omfac, omf); 
		jep = new Jep(
				mops, mfns,
				numf,
				new StandardConfigurableParser()
		);
		mfac = omfac;
		mf = omf;
	}

	@Test
	public void testNumberAndComplex() throws Exception {
		VectorI<Object> f1 = omfac.newVector(2.0,3.0, new Complex(4,5));
		VectorI<Object> f2 = omfac.newVector(6.0,new Complex(7,8), new Complex(9,10));
		// Expected element-wise sums: 2+6=8, 3+(7+8i)=10+8i and (4+5i)+(9+10i)=13+15i.
		VectorI<Object> fres = omfac.newVector(8.0,new Complex(10,8), new Complex(13,15));
		// The unchecked cast assumes `add` on two vectors returns a vector.
		VectorI<Object> res = (VectorI<Object>) omf.add(f1, f2);
		System.out.println(res);

		Assert.assertEquals(fres, res);
	}

}
