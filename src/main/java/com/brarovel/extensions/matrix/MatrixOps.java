package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Vector and matrix algorithms over the operations of a field; results are made by a factory.
 * Sums start from the first term, so no zero of the field is needed.
 */
public final class MatrixOps {
	private MatrixOps() {
	}

	/** An operation on one element. */
	public interface Op1 {
		Object apply(Object x) throws EvaluationException;
	}

	/** An operation on two elements. */
	public interface Op2 {
		Object apply(Object l, Object r) throws EvaluationException;
	}

	/** @return whether o is a vector or a matrix */
	public static boolean isMat(Object o) {
		return o instanceof VectorI || o instanceof MatrixI;
	}

	/**
	 * @param v a vector
	 * @return its elements
	 */
	public static Object[] eles(VectorI<?> v) {
		Object[] a = new Object[v.getNEles()];
		for (int i = 0; i < a.length; ++i)
			a[i] = v.getEle(i);
		return a;
	}

	/**
	 * @param m a matrix
	 * @return its elements by rows
	 */
	public static Object[][] eles(MatrixI<?> m) {
		Object[][] a = new Object[m.getNRows()][m.getNCols()];
		for (int i = 0; i < a.length; ++i)
			for (int j = 0; j < a[i].length; ++j)
				a[i][j] = m.getEle(i, j);
		return a;
	}

	/**
	 * @param o a value
	 * @param what the operation, for the message
	 * @return o
	 * @throws EvaluationException when o is null: the field has no answer
	 */
	public static Object nn(Object o, String what) throws EvaluationException {
		if (o == null)
			throw new EvaluationException("The elements do not support " + what);
		return o;
	}

	/**
	 * @param o a whole number: Number, Complex or any value whose text is a number
	 * @return it as an int
	 * @throws EvaluationException when it is not a number
	 */
	public static int toInt(Object o) throws EvaluationException {
		if (o instanceof Complex)
			return (int) ((Complex) o).re();
		if (o instanceof Number)
			return (int) ((Number) o).doubleValue();
		try {
			return (int) Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			throw new EvaluationException("Not a whole number: " + o);
		}
	}

	/**
	 * Applies an operation to every element.
	 * @param fac the factory of the result
	 * @param x a vector or matrix
	 * @param op the operation
	 * @return the new vector or matrix
	 * @throws EvaluationException from the operation
	 */
	public static Object map(MatrixFactoryI<?> fac, Object x, Op1 op) throws EvaluationException {
		if (x instanceof VectorI) {
			Object[] a = eles((VectorI<?>) x);
			for (int i = 0; i < a.length; ++i)
				a[i] = nn(op.apply(a[i]), "this operation");
			return fac.newVector(a);
		}
		Object[][] a = eles((MatrixI<?>) x);
		for (Object[] row : a)
			for (int j = 0; j < row.length; ++j)
				row[j] = nn(op.apply(row[j]), "this operation");
		return fac.newMatrix(a);
	}

	/**
	 * Applies an operation to the pairs of elements of two vectors or matrices of equal dimensions.
	 * @param fac the factory of the result
	 * @param l a vector or matrix
	 * @param r another
	 * @param op the operation
	 * @return the new vector or matrix, or null when they do not match
	 * @throws EvaluationException from the operation
	 */
	public static Object map2(MatrixFactoryI<?> fac, Object l, Object r, Op2 op) throws EvaluationException {
		if (!Dimensions.of(l).equals(Dimensions.of(r)) || !isMat(l))
			return null;
		if (l instanceof VectorI) {
			Object[] a = eles((VectorI<?>) l), b = eles((VectorI<?>) r);
			for (int i = 0; i < a.length; ++i)
				a[i] = nn(op.apply(a[i], b[i]), "this operation");
			return fac.newVector(a);
		}
		Object[][] a = eles((MatrixI<?>) l), b = eles((MatrixI<?>) r);
		for (int i = 0; i < a.length; ++i)
			for (int j = 0; j < a[i].length; ++j)
				a[i][j] = nn(op.apply(a[i][j], b[i][j]), "this operation");
		return fac.newMatrix(a);
	}

	/**
	 * @param f the field
	 * @param l a vector or matrix
	 * @param r another
	 * @return TRUE when the dimensions and every pair of elements are equal
	 * @throws EvaluationException from the field
	 */
	public static Boolean eq(FieldI f, Object l, Object r) throws EvaluationException {
		if (!isMat(l) || !Dimensions.of(l).equals(Dimensions.of(r)))
			return Boolean.FALSE;
		Object[] a = flat(l), b = flat(r);
		for (int i = 0; i < a.length; ++i)
			if (!Boolean.TRUE.equals(f.eq(a[i], b[i])))
				return Boolean.FALSE;
		return Boolean.TRUE;
	}

	private static Object[] flat(Object x) {
		if (x instanceof VectorI)
			return eles((VectorI<?>) x);
		MatrixI<?> m = (MatrixI<?>) x;
		Object[] a = new Object[m.getNRows() * m.getNCols()];
		for (int i = 0; i < a.length; ++i)
			a[i] = m.getEle(i / m.getNCols(), i % m.getNCols());
		return a;
	}

	/**
	 * Multiplies scalars, a scalar and a vector or matrix, two matrices, a matrix and a vector
	 * (either side), or two vectors (the outer product).
	 * @param f the field of the elements
	 * @param fac the factory
	 * @param l the left operand
	 * @param r the right operand
	 * @return the product, or null when it is not defined
	 * @throws EvaluationException from the field
	 */
	public static Object mul(FieldI f, MatrixFactoryI<?> fac, Object l, Object r) throws EvaluationException {
		if (!isMat(l) && !isMat(r))
			return f.mul(l, r);
		if (!isMat(r))
			return map(fac, l, e -> f.mul(e, r));
		if (!isMat(l))
			return map(fac, r, e -> f.mul(l, e));
		Object[][] a = l instanceof MatrixI ? eles((MatrixI<?>) l) : column(l, r instanceof VectorI);
		Object[][] b = r instanceof MatrixI ? eles((MatrixI<?>) r) : column(r, l instanceof MatrixI);
		int n = b.length;
		if (a[0].length != n)
			return null;
		Object[][] c = new Object[a.length][b[0].length];
		for (int i = 0; i < c.length; ++i)
			for (int j = 0; j < c[i].length; ++j) {
				Object s = nn(f.mul(a[i][0], b[0][j]), "*");
				for (int k = 1; k < n; ++k)
					s = nn(f.add(s, nn(f.mul(a[i][k], b[k][j]), "*")), "+");
				c[i][j] = s;
			}
		if (l instanceof MatrixI && r instanceof MatrixI || l instanceof VectorI && r instanceof VectorI)
			return fac.newMatrix(c);
		return fac.newVector(l instanceof MatrixI ? column(c) : c[0]);
	}

	/** A vector as a column (n x 1) or as a row (1 x n). */
	private static Object[][] column(Object v, boolean col) {
		Object[] e = eles((VectorI<?>) v);
		if (!col)
			return new Object[][] { e };
		Object[][] c = new Object[e.length][];
		for (int i = 0; i < e.length; ++i)
			c[i] = new Object[] { e[i] };
		return c;
	}

	private static Object[] column(Object[][] c) {
		Object[] e = new Object[c.length];
		for (int i = 0; i < e.length; ++i)
			e[i] = c[i][0];
		return e;
	}

	/**
	 * @param f the field
	 * @param l a vector
	 * @param r a vector of the same length
	 * @return the sum of the products of their elements, from the first; null for other operands
	 * @throws EvaluationException from the field
	 */
	public static Object dot(FieldI f, Object l, Object r) throws EvaluationException {
		if (!(l instanceof VectorI && r instanceof VectorI) || !Dimensions.of(l).equals(Dimensions.of(r)))
			return null;
		Object[] a = eles((VectorI<?>) l), b = eles((VectorI<?>) r);
		Object s = nn(f.mul(a[0], b[0]), "*");
		for (int i = 1; i < a.length; ++i)
			s = nn(f.add(s, nn(f.mul(a[i], b[i]), "*")), "+");
		return s;
	}

	/**
	 * @param f the field
	 * @param fac the factory
	 * @param l a vector of 3
	 * @param r a vector of 3
	 * @return their cross product; null for other operands
	 * @throws EvaluationException from the field
	 */
	public static Object cross(FieldI f, MatrixFactoryI<?> fac, Object l, Object r) throws EvaluationException {
		if (!(l instanceof VectorI && r instanceof VectorI) || ((VectorI<?>) l).getNEles() != 3
				|| ((VectorI<?>) r).getNEles() != 3)
			return null;
		Object[] a = eles((VectorI<?>) l), b = eles((VectorI<?>) r), c = new Object[3];
		for (int i = 0; i < 3; ++i) {
			int j = (i + 1) % 3, k = (i + 2) % 3;
			c[i] = nn(f.sub(nn(f.mul(a[j], b[k]), "*"), nn(f.mul(a[k], b[j]), "*")), "-");
		}
		return fac.newVector(c);
	}

	/**
	 * @param fac the factory of the result, which gives zero and one
	 * @param rows the rows
	 * @param cols the columns
	 * @return the matrix with ones on its diagonal, zeros elsewhere
	 * @throws EvaluationException from the factory
	 */
	public static Object identity(MatrixFactoryI<?> fac, int rows, int cols) throws EvaluationException {
		Object[][] m = new Object[rows][cols];
		for (int i = 0; i < rows; ++i)
			for (int j = 0; j < cols; ++j)
				m[i][j] = i == j ? fac.getOne() : fac.getZero();
		return fac.newMatrix(m);
	}

	/**
	 * The determinant by expansion along the first row.
	 * @param f the field
	 * @param a a square matrix by rows
	 * @return the determinant
	 * @throws EvaluationException from the field
	 */
	public static Object det(FieldI f, Object[][] a) throws EvaluationException {
		int n = a.length;
		if (n == 1)
			return a[0][0];
		Object res = null;
		for (int j = 0; j < n; ++j) {
			Object[][] minor = new Object[n - 1][n - 1];
			for (int i = 1; i < n; ++i)
				for (int k = 0, c = 0; k < n; ++k)
					if (k != j)
						minor[i - 1][c++] = a[i][k];
			Object t = nn(f.mul(a[0][j], det(f, minor)), "*");
			res = res == null ? t : nn(j % 2 == 0 ? f.add(res, t) : f.sub(res, t), "+");
		}
		return res;
	}

	/**
	 * The inverse by Gauss-Jordan elimination, taking the first non-zero pivot of each column.
	 * @param f the field
	 * @param zero its zero
	 * @param one its one
	 * @param a a square matrix by rows
	 * @return the inverse by rows
	 * @throws EvaluationException for a singular matrix or from the field
	 */
	public static Object[][] inv(FieldI f, Object zero, Object one, Object[][] a) throws EvaluationException {
		int n = a.length;
		Object[][] m = new Object[n][], r = new Object[n][n];
		for (int i = 0; i < n; ++i) {
			m[i] = a[i].clone();
			for (int j = 0; j < n; ++j)
				r[i][j] = i == j ? one : zero;
		}
		for (int c = 0; c < n; ++c) {
			int p = c;
			while (p < n && Boolean.TRUE.equals(f.eq(m[p][c], zero)))
				++p;
			if (p == n)
				throw new EvaluationException("The matrix is singular");
			Object[] t = m[p]; m[p] = m[c]; m[c] = t;
			t = r[p]; r[p] = r[c]; r[c] = t;
			Object piv = m[c][c];
			for (int j = 0; j < n; ++j) {
				m[c][j] = nn(f.div(m[c][j], piv), "/");
				r[c][j] = nn(f.div(r[c][j], piv), "/");
			}
			for (int i = 0; i < n; ++i) {
				Object x = m[i][c];
				if (i == c || Boolean.TRUE.equals(f.eq(x, zero)))
					continue;
				for (int j = 0; j < n; ++j) {
					m[i][j] = nn(f.sub(m[i][j], nn(f.mul(x, m[c][j]), "*")), "-");
					r[i][j] = nn(f.sub(r[i][j], nn(f.mul(x, r[c][j]), "*")), "-");
				}
			}
		}
		return r;
	}
}
