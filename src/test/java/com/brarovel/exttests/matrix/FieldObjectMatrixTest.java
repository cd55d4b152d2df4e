/*
 * Runs the shared matrix tests on generic object matrices whose element arithmetic comes from a
 * double field. Only a matrix components object built from the factory and field is passed to
 * `Jep`, with no separate operator or function tables. The same factory and field are then stored
 * for the base tests.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Before;

public class FieldObjectMatrixTest extends MatrixFieldTestBase {

	@Override
	@Before
	public void setUp() throws Exception {
		numf = new DoubleNumberFactory();
		DoubleField f = new DoubleField();
		ObjectMatrixFactory ofactory = new ObjectMatrixFactory();
		FieldMatrixField frf = new FieldMatrixField(ofactory,f);
		MatrixComponents mcomps = new MatrixComponents(ofactory, frf);
		jep = new Jep(
				mcomps, 
				numf,
				new StandardConfigurableParser()
		);
		mf = frf;
		mfac = ofactory;
	}

}
