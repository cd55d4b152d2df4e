/*
 * Runs the shared matrix tests on the double-specific matrix factory and field. `setUp` is the
 * only code here: it stores the factory and field in the inherited fields and builds the `Jep`
 * instance from components, operators and functions that all share them.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Before;

public class DoubleMatrixTest extends MatrixFieldTestBase {

	@Override
	@Before
	public void setUp() throws Exception {
		numf = new DoubleNumberFactory();
		mfac = new DoubleMatrixFactory();
		mf = new DoubleMatrixField(mfac);
		MatrixComponents mcomps = new MatrixComponents(mfac, mf);
		MatrixOperatorTable mops = new MatrixOperatorTable(mfac, mf);
		MatrixFunctionTable mfns = new MatrixFunctionTable(mfac, mf); 
		jep = new Jep(
				mcomps, 
				mops, mfns,
				numf,
				new StandardConfigurableParser()
		);
	}

}
