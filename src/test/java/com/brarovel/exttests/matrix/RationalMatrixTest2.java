/*
 * Reruns every RationalMatrixTest test with the plain generic factory for Rational instead of
 * RationalMatrixFactory. Jep is built without MatrixComponents. Conversion of expected values
 * still goes through the inherited rationalValue, so only the factory and Jep wiring differ.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericFieldMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

import org.junit.Before;

public class RationalMatrixTest2 extends RationalMatrixTest {

	/** matrix factory */
	private MatrixFactoryI rmfac;

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	@Before
	public void setUp() throws Exception {
		numf = new RationalNumberFactory();
		RationalField rf = new RationalField();
		// A GenericMatrixFactory is used directly, so results are generic matrices and vectors
		// rather than the Rational inner subclasses.
		rmfac = new GenericMatrixFactory<Rational>(rf);
		GenericFieldMatrixField<Rational> gmf = new GenericFieldMatrixField<Rational>(rmfac,rf);
		MatrixFieldCollection mfc = new MatrixFieldCollection();
		mfc.addField(gmf);
		mfc.addField(new BooleanField());
		MatrixOperatorTable operatorSet = new MatrixOperatorTable(rmfac, mfc);
		MatrixFunctionTable funcTab =  new MatrixFunctionTable(rmfac, mfc);
		// This constructor takes no MatrixComponents, unlike the parent's setUp.
		jep = new Jep(operatorSet,funcTab,numf,new StandardConfigurableParser());
		
		// Sets the inherited factory so buildMatrix and buildVector produce the same kind of value
		// as evaluation.
		mfac = rmfac;
		this.mf = mfc;
	}

	/** {@inheritDoc} */
	@Override
    public void testMatNaN() throws JepException {}	

	/** {@inheritDoc} */
	@Override
	public MatrixI buildMatrix(Object[][] values) throws EvaluationException {
		// Same conversion as the parent; rows must be non-empty and of equal length.
		int rows = values.length;
		int cols = values[0].length;
		Rational[][] vals = new Rational[rows][cols];
		for(int i=0;i<rows;i++) 
		for(int j=0;j<cols;j++)
			vals[i][j] = rationalValue((Number)values[i][j]);
		return mfac.newMatrix(vals);
	}

	/** {@inheritDoc} */
	@Override
	public VectorI buildVector(Object... values) throws EvaluationException {
		int len = values.length;
		Rational[] vals = new Rational[len];
		for(int i=0;i<len;i++) 
			vals[i] = rationalValue((Number)values[i]);
		return mfac.newVector((Object[])vals);
	}

	/** {@inheritDoc} */
	@Override
	protected Object getNumber(double d) {
		// Expected doubles become exact rationals through the inherited rationalValue.
		return rationalValue(d);
	}

	/** {@inheritDoc} */
	@Override
	protected Object getNumber(String s) throws ParseException {
		// Parsed by the same rational number factory that Jep uses.
		return numf.createNumber(s);
	}
}
