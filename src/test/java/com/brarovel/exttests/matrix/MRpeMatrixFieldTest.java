/*
 * Runs the shared matrix-field tests through the fast compiled evaluator instead of the ordinary
 * tree evaluator. `setUp` builds a double-matrix `Jep` instance, then creates the evaluator and a
 * `DimensionVisitor` on it. The check methods parse each expression, run the visitor, compile and
 * evaluate. `equalsMatrix` turns the evaluator's result back into a matrix or vector from the
 * shared factory, so that the field's equality can compare it.
 */
package com.brarovel.exttests.matrix;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.DoubleNumberFactory;

import org.junit.Assert;
import org.junit.Before;

public class MRpeMatrixFieldTest extends MatrixFieldTestBase {

	private MrpEval rpe;
	private DimensionVisitor dv;

	@Override
	@Before
	public void setUp() throws Exception {
		numf = new DoubleNumberFactory();
		DoubleMatrixFactory fac = new DoubleMatrixFactory();
		mfac = fac;
		mf = new DoubleMatrixField(fac);
		MatrixOperatorTable mops = new MatrixOperatorTable(mfac, mf);
		MatrixFunctionTable mfns = new MatrixFunctionTable(mfac, mf); 
		MatrixComponents mcomps = new MatrixComponents(mfac, mf);
		
		jep = new Jep(
				mcomps, mops, mfns,
				numf, new StandardConfigurableParser()
		);
		rpe = new MrpEval(jep, mfac);
		dv = new DimensionVisitor(jep);
		// Logical results from this evaluator are compared as doubles, so the base-class
		// expectations for true and false are 1.0 and 0.0.
		myTrue = 1.0;
		myFalse = 0.0;
	}
	
	@Override// overridden to evaluate with the MrpEval engine
	public void checkMatrix(String expressionStr, Object matrix) throws JepException {
		Node np = jep.parse(expressionStr);
		// Both check methods run the dimension visitor over the parsed tree before compiling it;
		// keep that order when adding new evaluation paths.
		dv.visit(np);
		MrpCommandList cl = rpe.compile(np);
		MrpRes res = rpe.evaluate(cl);
		String errmsg = "Expected "+matrix+" found "+res;
		boolean pass = equalsMatrix(matrix, res);
		Assert.assertTrue(errmsg,pass);
	}

	@Override// overridden to evaluate with the MrpEval engine
	public void checkValue(String expressionStr, Object value) throws JepException {
		Node np = jep.parse(expressionStr);
		dv.visit(np);
		MrpCommandList cl = rpe.compile(np);
		Double res = rpe.evaluate(cl).doubleValue();
		// `assertEquals` on objects compares a `Double` result, so the expected `value` must
		// itself be a `Double`. For example, an `Integer` 2 would fail against 2.0.
		Assert.assertEquals(value,res);
	}

	// overridden as the found value is an MrpEval result
	@Override
	public boolean equalsMatrix(Object expected, Object found) throws EvaluationException {
		// The expected value is either a matrix or, in every other case, cast to a vector. `found`
		// must be an `MrpRes`, or the casts throw.
		if(expected instanceof MatrixI) {
			MatrixI mExpected = (MatrixI)expected;
			MrpRes res = (MrpRes)found;
			MatrixI mFound = mfac.newMatrix(res.toDoubleMat());
			return mf.eq(mExpected, mFound);
		} else {
			VectorI<Object> vExpected = (VectorI<Object>)expected;
			MrpRes res = (MrpRes)found;
			VectorI<
		Object> vFound = mfac.newVector(res.toDoubleVec());
			return mf.eq(vExpected, vFound);
		}
	}

	@Override
	public void testIdentity() throws Exception {

	}

}
