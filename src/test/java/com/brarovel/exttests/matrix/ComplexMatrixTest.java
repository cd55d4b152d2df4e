/*
 * Runs the shared matrix tests with complex-number matrix elements and adds a check of boolean
 * results from matrix comparisons. `setUp` builds a complex matrix factory and field, puts them in
 * a collection with a boolean field, and creates the `Jep` instance from tables built on that
 * collection. `getNumber` and `equalsEle` adapt the base class's expected values and comparisons
 * to `Complex`.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ComplexMatrixTest extends MatrixFieldTestBase {

	@Override
	@Before
	public void setUp() throws Exception {
		numf = new ComplexNumberFactory();
		ComplexMatrixFactory cmfac = new ComplexMatrixFactory();
		ComplexMatrixField cmf = new ComplexMatrixField(cmfac);
		BooleanField bf = new BooleanField();
		// The local collection is named `mf`, which hides the inherited field. That is why the
		// last line of `setUp` needs `this.mf`; without the prefix, the assignment would go to the
		// local variable.
		MatrixFieldCollection mf = new MatrixFieldCollection();
		mf.addField(cmf);
		mf.addField(bf);
		MatrixComponents mcomps = new MatrixComponents(cmfac, mf);
		MatrixOperatorTable mops = new MatrixOperatorTable(cmfac, mf);
		MatrixFunctionTable mfns = new MatrixFunctionTable(cmfac, mf); 
		jep = new Jep(
				mcomps, 
				mops, mfns,
				numf,
				new StandardConfigurableParser()
		);
		mfac = cmfac;
		this.mf = mf;
	}

	@Override
	protected Object getNumber(double d) {
		return new Complex(d);
	}

	@Override
	protected Object getNumber(String s) {
		// Strings are parsed as doubles, so expected values can only carry a real part.
		return new Complex(Double.parseDouble(s));
	}

	@Override
	public boolean equalsEle(Object expected, Object found, double delta) {
		if(expected instanceof Complex && found instanceof Complex)
		{
			Complex e = (Complex)expected;
			Complex f = (Complex)found;
			// Compares the two complex values within the given tolerance instead of requiring them
			// to be exactly equal.
			return e.equals(f, delta);
		}
		else
			return super.equalsEle(expected, found, delta);
	}
	
	@Test
	public void testLogic() throws JepException {
		// The off-diagonal entries are both 2.0, so the matrix equals its transpose and the whole
		// conjunction must evaluate to `true`.
		jep.setVariable("m", buildMatrix(new Object[][] { { 1.0, 2.0 },
                                                          { 2.0, 3.0 }}));
		// check the size and symmetry of the matrix
		Node np = jep.parse("size(m)==[2,2] && m == trans(m)");
		Object res = jep.evaluate(np);
		Assert.assertTrue((Boolean)res);
	}
		
}
