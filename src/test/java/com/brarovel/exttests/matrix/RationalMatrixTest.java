/*
 * Runs the shared matrix field tests with exact rational arithmetic. setUp joins a
 * RationalField-backed generic matrix field with a BooleanField in one field collection. It then
 * builds Jep with MatrixComponents and stores the factory and collection in the inherited fields.
 * Expected values given as doubles are turned into Rationals by rationalValue, so they compare
 * exactly against evaluated results.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericFieldMatrixField;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RationalMatrixTest extends MatrixFieldTestBase {
	/** matrix factory */
	private RationalMatrixFactory rmfac;

	/** set up */
	@SuppressWarnings("unchecked")
	@Override
	@Before
	public void setUp() throws Exception {
		numf = new RationalNumberFactory();
		RationalField rf = new RationalField();
		rmfac = new RationalMatrixFactory(rf);
		GenericFieldMatrixField<Rational> gmf = new GenericFieldMatrixField<Rational>(rmfac,rf);
		MatrixFieldCollection mfc = new MatrixFieldCollection();
		mfc.addField(gmf);
		// The boolean field is what lets == and && yield Boolean values, which testLogical relies
		// on.
		mfc.addField(new BooleanField());
		MatrixOperatorTable operatorSet = new MatrixOperatorTable(rmfac, mfc);
		MatrixFunctionTable funcTab =  new MatrixFunctionTable(rmfac, mfc);
		MatrixComponents comp = new MatrixComponents(rmfac, mfc);
		jep = new Jep(comp,operatorSet,funcTab,numf,new StandardConfigurableParser());
		
		// The inherited tests read these fields, so they must be set after the factory and
		// collection are built.
		mfac = rmfac;
		this.mf = mfc;
	}

	/**
	 * Empty body, so the inherited NaN test checks nothing for rationals.
	 */
	@Override
    public void testMatNaN() throws JepException {}

	/** Test building with logical
	 * @throws JepException 
	 */
	@Test
	public void testLogical() throws JepException {
		// Both comparisons hold exactly: 1/2 equals 2/4, and 3/4 equals 15/20.
		Node node = jep.parse("(1/2 == 2/4) && (3/4 == 15/20)");
		Object rv = jep.evaluate(node);
		Assert.assertTrue((Boolean)rv);
	}
	
	/** 
	 * Converts a double to a rational
	 * @param value value
	 * @return rational
	 */
	Rational rationalValue(Number value) {
		// Integers map directly. Otherwise denominators 2, 3, ... are tried until d*denom lies
		// within 1e-9 of an integer. For 0.75: 1.5, then 2.25, then 3.0, giving 3/4. The loop
		// has no upper bound.
		double d = value.doubleValue();
		// intValue truncates, so this branch is taken only for whole numbers that fit in an int.
		if(d==value.intValue()) {
			return Rational.valueOf(value.intValue());
		}
		int denom = 2;
		while(true) {
			double dd = d*denom;
			double nearest = Math.rint(dd);
			// The 1e-9 tolerance absorbs double rounding; for -1/4 the products are -0.5, then
			// -0.75, then -1.0, giving -1/4.
			if(Math.abs(dd-nearest)<1e-9) {
				return Rational.valueOf((int)nearest, denom);
			}
			denom += 1;
		}
	}

	/** Test rational value
	 */
	@Test
	public void testRationalValue() {
		// 97 is prime, so for every i below 32 the first denominator that works is i itself,
		// matching new Rational(97,i).
		for(int i=1;i<32;i++) {
			Assert.assertEquals(new Rational(97,i),rationalValue(97d/i));
			Assert.assertEquals(new Rational(-1,i),rationalValue(-1d/i));
		}
	}
	

	@Override
	public MatrixI buildMatrix(Object[][] values) throws EvaluationException {
		int rows = values.length;
		// Rows are assumed non-empty and of equal length; zero rows throws
		// ArrayIndexOutOfBoundsException.
		int cols = values[0].length;
		Rational[][] vals = new Rational[rows][cols];
		for(int i=0;i<rows;i++) 
		for(int j=0;j<cols;j++)
			vals[i][j] = rationalValue((Number)values[i][j]);
		return mfac.newMatrix(vals);
	}

	@Override
	public VectorI buildVector(Object... values) throws EvaluationException {
		int len = values.length;
		Rational[] vals = new Rational[len];
		for(int i=0;i<len;i++) 
			vals[i] = rationalValue((Number)values[i]);
		return mfac.newVector((Object[])vals);
	}

	@Override
	protected Object getNumber(double d) {
		// Expected scalars written as doubles are turned into exact rationals before comparison.
		return rationalValue(d);
	}

	@Override
	protected Object getNumber(String s) throws ParseException {
		// Strings go through the same number factory Jep uses, so they parse to the same type as
		// evaluated literals.
		return numf.createNumber(s);
	}
}
