/*
 * Each operation checks its operands with isMat and either works on the elements of a vector or
 * matrix through MatrixOps, using the scalar field sf for every element and the factory fac for
 * the results, or hands plain scalars straight to sf. A null answer means the operation is not
 * handled, which lets a MatrixFieldCollection go on to its next field.
 */
package com.brarovel.extensions.matrix;

import static com.brarovel.extensions.matrix.MatrixOps.isMat;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * A matrix field built on a field of scalars: + and - element by element, * as scalar, matrix,
 * matrix-vector or outer product, / by a scalar, ^ of a square matrix by a whole number,
 * == and != on whole vectors and matrices. Scalars go to the scalar field; other
 * vector and matrix operations answer null.
 */
public abstract class AbstractMatrixField implements MatrixFieldI {
	private static final long serialVersionUID = 330L;
	protected final MatrixFactoryI<?> fac;
	protected final FieldI sf;

	/**
	 * @param fac the factory of the results
	 * @param sf the field of the elements
	 */
	protected AbstractMatrixField(MatrixFactoryI<?> fac, FieldI sf) {
		this.fac = fac;
		this.sf = sf;
	}

	@Override
	public Object add(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? MatrixOps.map2(fac, l, r, sf::add) : sf.add(l, r);
	}

	@Override
	public Object sub(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? MatrixOps.map2(fac, l, r, sf::sub) : sf.sub(l, r);
	}

	@Override
	public Object mul(Object l, Object r) throws EvaluationException {
		return MatrixOps.mul(sf, fac, l, r);
	}

	@Override
	public Object div(Object l, Object r) throws EvaluationException {
		// Division by a vector or matrix is not handled, so it returns null before the scalar
		// case.
		if (isMat(r))
			return null;
		return isMat(l) ? MatrixOps.map(fac, l, e -> sf.div(e, r)) : sf.div(l, r);
	}

	@Override
	public Object mod(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.mod(l, r);
	}

	@Override
	public Object pow(Object l, Object r) throws EvaluationException {
		if (isMat(r))
			return null;
		if (!isMat(l))
			return sf.pow(l, r);
		int n = MatrixOps.toInt(r);
		// A vector passes isMat but is not a MatrixI, so vector powers and negative exponents give
		// null.
		if (!(l instanceof MatrixI) || n < 0)
			return null;
		// The zeroth power is the identity sized from the rows alone, so a 3x3 matrix gives the
		// 3x3 identity.
		if (n == 0) {
			int rows = ((MatrixI<?>) l).getNRows();
			return MatrixOps.identity(fac, rows, rows);
		}
		// The loop multiplies n-1 times: for n=3, res goes from A to A·A at i=1, then to A·A·A at
		// i=2.
		Object res = l;
		for (int i = 1; i < n; ++i)
			res = MatrixOps.mul(sf, fac, res, l);
		return res;
	}

	@Override
	public Object neg(Object x) throws EvaluationException {
		return isMat(x) ? MatrixOps.map(fac, x, sf::neg) : sf.neg(x);
	}

	@Override
	public Boolean eq(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? MatrixOps.eq(sf, l, r) : sf.eq(l, r);
	}

	@Override
	public Boolean ne(Object l, Object r) throws EvaluationException {
		if (!isMat(l) && !isMat(r))
			return sf.ne(l, r);
		// The matrix equality is negated here, but a null from MatrixOps.eq stays null.
		Boolean eq = MatrixOps.eq(sf, l, r);
		return eq == null ? null : !eq;
	}

	@Override
	public Boolean gt(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.gt(l, r);
	}

	@Override
	public Boolean ge(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.ge(l, r);
	}

	@Override
	public Boolean lt(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.lt(l, r);
	}

	@Override
	public Boolean le(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.le(l, r);
	}

	@Override
	public Boolean and(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.and(l, r);
	}

	@Override
	public Boolean or(Object l, Object r) throws EvaluationException {
		return isMat(l) || isMat(r) ? null : sf.or(l, r);
	}

	@Override
	public Boolean not(Object x) throws EvaluationException {
		return isMat(x) ? null : sf.not(x);
	}

	@Override
	public Object getOne() {
		// The scalar field's unit comes first, and the factory's unit is used only when the scalar
		// field has none.
		return sf.getOne() != null ? sf.getOne() : fac.getOne();
	}

	@Override
	public Object getZero() {
		return sf.getZero() != null ? sf.getZero() : fac.getZero();
	}
}
