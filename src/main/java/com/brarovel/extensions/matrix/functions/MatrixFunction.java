/*
 * Evaluates one of nine matrix functions, chosen by the id given at construction, through a switch
 * in eval. Element arithmetic goes to the field, and new vectors and matrices come from the
 * factory. det, inv and solve hand the work to MatrixOps. Until init has run, sizes come out as
 * Doubles rather than from the Jep's number factory. The instance serves as its own light-weight
 * copy.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * The matrix functions det, trace, trans, inv, solve, id, zeroVec, zeroMat and size, computed with
 * the operations of a (matrix) field. Sizes are numbers of the Jep's number factory.
 */
public class MatrixFunction extends NaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;
	/**
	 * Each id indexes NAMES, so the two must stay in the same order.
	 */
	public static final int DET = 0, TRACE = 1, TRANS = 2, INV = 3, SOLVE = 4, ID = 5, ZEROVEC = 6, ZEROMAT = 7,
			SIZE = 8;
	/** The names of the functions, by id. */
	public static final String[] NAMES = { "det", "trace", "trans", "inv", "solve", "id", "zeroVec", "zeroMat",
			"size" };
	protected final int id;
	protected final MatrixFactoryI<?> fac;
	protected final FieldI field;
	protected NumberFactory nf;

	/**
	 * @param id the function, such as DET
	 * @param fac the factory of the results
	 * @param field the field of the elements
	 */
	public MatrixFunction(int id, MatrixFactoryI<?> fac, FieldI field) {
		// solve and zeroMat take two arguments, and the other functions except id take one. id
		// passes -1 and relies on checkNumberOfParameters.
		super(id == SOLVE || id == ZEROMAT ? 2 : id == ID ? -1 : 1);
		this.id = id;
		this.fac = fac;
		this.field = field;
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		// id(3) gives a 3x3 identity, and id(2,3) gives a 2x3 one.
		return id == ID ? n == 1 || n == 2 : n == numberOfParameters;
	}

	@Override
	public void init(Jep jep) {
		nf = jep.getNumberFactory();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	/**
	 * Copies the rows of a square matrix for det, trace, inv and solve. The error names the
	 * calling function through NAMES[id].
	 */
	private Object[][] square(Object o) throws EvaluationException {
		if (o instanceof MatrixI && ((MatrixI<?>) o).getNRows() == ((MatrixI<?>) o).getNCols())
			return MatrixOps.eles((MatrixI<?>) o);
		throw new EvaluationException(NAMES[id] + " needs a square matrix, not " + o);
	}

	private Object number(int n) throws EvaluationException {
		try {
			// Builds the size from its decimal text, such as "3". A ParseException is rethrown as
			// an EvaluationException.
			return nf == null ? Double.valueOf(n) : nf.createNumber(Integer.toString(n));
		} catch (ParseException e) {
			throw new EvaluationException(e.getMessage(), e);
		}
	}

	@Override
	public Object eval(Object... a) throws EvaluationException {
		switch (id) {
		case DET:
			return MatrixOps.det(field, square(a[0]));
		case TRACE: {
			Object[][] m = square(a[0]);
			// The sum starts from the first diagonal element, so no zero is needed: [[1,2],[3,4]]
			// gives 1+4 = 5.
			Object s = m[0][0];
			for (int i = 1; i < m.length; ++i)
				s = MatrixOps.nn(field.add(s, m[i][i]), "+");
			return s;
		}
		case TRANS: {
			if (!(a[0] instanceof MatrixI))
				throw new EvaluationException("trans needs a matrix");
			MatrixI<?> m = (MatrixI<?>) a[0];
			// Rows and columns swap: a 2x3 matrix gives a 3x2 one with t[i][j] = m[j][i].
			Object[][] t = new Object[m.getNCols()][m.getNRows()];
			for (int i = 0; i < t.length; ++i)
				for (int j = 0; j < t[i].length; ++j)
					t[i][j] = m.getEle(j, i);
			return fac.newMatrix(t);
		}
		case INV:
			return fac.newMatrix(MatrixOps.inv(field, fac.getZero(), fac.getOne(), square(a[0])));
		case SOLVE: {
			// Computes inverse times the second argument through mul, so a vector there gives a
			// vector. mul returns null on mismatched sizes, and nn turns that into an exception.
			Object inv = fac.newMatrix(MatrixOps.inv(field, fac.getZero(), fac.getOne(), square(a[0])));
			return MatrixOps.nn(MatrixOps.mul(field, fac, inv, a[1]), "solve");
		}
		case ID: {
			int r = MatrixOps.toInt(a[0]);
			// With one argument the identity is square.
			return MatrixOps.identity(fac, r, a.length > 1 ? MatrixOps.toInt(a[1]) : r);
		}
		case ZEROVEC:
			return fac.zeroVec(MatrixOps.toInt(a[0]));
		case ZEROMAT:
			return fac.zeroMat(MatrixOps.toInt(a[0]), MatrixOps.toInt(a[1]));
		default:
			// This default branch serves SIZE: a matrix gives the vector [rows, cols], and a
			// vector gives its length as a scalar.
			if (a[0] instanceof MatrixI)
				return fac.newVector(number(((MatrixI<?>) a[0]).getNRows()), number(((MatrixI<?>) a[0]).getNCols()));
			if (a[0] instanceof VectorI)
				return number(((VectorI<?>) a[0]).getNEles());
			throw new EvaluationException("size needs a vector or a matrix");
		}
	}
}
