/*
 * Runs the shared matrix tests with `BigDecimal` elements under a 34-digit DECIMAL128 context,
 * paired with a boolean field. `setUp` wires one `BigDecimalField` into the number factory, the
 * object matrix factory and the matrix field, then registers that field in a collection alongside
 * `BooleanField`. Components, operators and functions are all built from that one collection. The
 * inherited `mf` and `mfac` fields are set at the end so the base tests build and compare matrices
 * with the same objects the `Jep` instance uses.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Assert;
import org.junit.Before;

/**
 * Test matrices with BigDecimals and Booleans for elements
 *
 */
public class BigDecimalBooleanMatrixTest extends MatrixFieldTestBase {

	@Override
	@Before
	public void setUp() throws Exception {
		// The number factory and the field use the same DECIMAL128 context, so parsed constants
		// and computed elements share one precision.
		numf = new BigDecNumberFactory(MathContext.DECIMAL128);
		BigDecimalField f = new BigDecimalField(MathContext.DECIMAL128);
		ObjectMatrixFactory ofactory = new ObjectMatrixFactory(f);
		FieldMatrixField frf = new FieldMatrixField(ofactory,f);
		BooleanField lf = new BooleanField();
		MatrixFieldCollection coll = new MatrixFieldCollection();
		coll.addField(frf);
		coll.addField(lf);
		MatrixComponents mcomps = new MatrixComponents(ofactory, coll);
		MatrixOperatorTable mops = new MatrixOperatorTable(ofactory, coll);
		MatrixFunctionTable mfns = new MatrixFunctionTable(ofactory, coll); 
		jep = new Jep(
				mcomps, 
				mops, mfns,
				numf,
				new StandardConfigurableParser()
		);
		mf = frf;
		mfac = ofactory;
	}

	@Override
	protected Object getNumber(double d) {
		// `BigDecimal.valueOf` goes through the double's shortest string form, so 0.1 becomes
		// exactly 0.1 rather than its binary expansion.
		return BigDecimal.valueOf(d);
	}

	@Override
	protected Object getNumber(String s) {
		return new BigDecimal(s);
	}

	@Override
	public void testMatNaN() throws JepException {
		// NaN not valid in BigDecimals
	}

	@Override
	public boolean equalsEle(Object expected, Object found, double delta) {
		if(expected instanceof BigDecimal && found instanceof BigDecimal)
		{
			BigDecimal eb = (BigDecimal)expected;
			BigDecimal fb = (BigDecimal)found;
			BigDecimal diff = eb.subtract(fb);
			BigDecimal absDiff = diff.abs();
			Assert.assertTrue(absDiff.doubleValue()<delta);
			return true;
		}
		else { 
			return super.equalsEle(expected, found, delta);
		}
	}
	
}
