package com.brarovel.extexamples.applets;

import com.brarovel.jep.JepException;

/**
 * A polynomial in x and y in Bernstein form over a rectangle: b[j][i] is the coefficient of
 * B_j(v) B_i(u), where x = x0+(x1-x0)u and y = y0+(y1-y0)v. The polynomial lies between the
 * least and the greatest coefficient on the rectangle, so when all have one sign it has no zero
 * there.
 */
public class Bern2D {
	/** A zero polynomial: its sign is undecided, so the whole area is scanned. */
	public static final Bern2D zeroBern2D = new Bern2D(new double[][] { { 0 } });

	final double[][] b;

	Bern2D(double[][] b) {
		this.b = b;
	}

	/** The four quarters of a Bern2D; "l"/"r" first/second half in x, "b"/"t" in y. */
	public static class QuadBern {
		public Bern2D lb, rb, lt, rt;
	}

	/**
	 * @param coeffs coeffs[j][i] is the coefficient of y^j x^i
	 * @param r the rectangle
	 * @return the polynomial in Bernstein form over r
	 */
	public static Bern2D fromPolyCoeffs(double[][] coeffs, Range2D r) {
		int m = 0;
		for (double[] row : coeffs) m = Math.max(m, row.length);
		if (m == 0) return zeroBern2D;
		double[][] a = new double[coeffs.length][];
		for (int j = 0; j < a.length; j++)
			a[j] = toBern(shift(java.util.Arrays.copyOf(coeffs[j], m), r.x0, r.x1 - r.x0));
		a = transpose(a);
		for (int i = 0; i < m; i++)
			a[i] = toBern(shift(a[i], r.y0, r.y1 - r.y0));
		return new Bern2D(transpose(a));
	}

	/** coefficients of p(a0+d t) from those of p */
	private static double[] shift(double[] c, double a0, double d) {
		int n = c.length;
		double[] res = new double[n];
		for (int i = n - 1; i >= 0; i--) { // Horner: res = res*(a0+d t) + c[i]
			for (int k = n - 1; k > 0; k--) res[k] = res[k] * a0 + res[k - 1] * d;
			res[0] = res[0] * a0 + c[i];
		}
		return res;
	}

	/** power basis on [0,1] to Bernstein basis */
	private static double[] toBern(double[] a) {
		int n = a.length - 1;
		double[] b = new double[n + 1];
		for (int i = 0; i <= n; i++)
			for (int l = 0; l <= i; l++)
				b[i] += binom(i, l) / binom(n, l) * a[l];
		return b;
	}

	private static double binom(int n, int k) {
		double r = 1;
		for (int i = 1; i <= k; i++) r = r * (n - k + i) / i;
		return r;
	}

	private static double[][] transpose(double[][] a) {
		double[][] t = new double[a[0].length][a.length];
		for (int j = 0; j < a.length; j++)
			for (int i = 0; i < a[0].length; i++) t[i][j] = a[j][i];
		return t;
	}

	/** de Casteljau at 1/2 on every row: {left halves, right halves} */
	private static double[][][] split(double[][] rows) {
		double[][][] res = new double[2][rows.length][];
		for (int j = 0; j < rows.length; j++) {
			double[] w = rows[j].clone();
			int n = w.length;
			double[] l = new double[n], r = new double[n];
			for (int k = 0; k < n; k++) {
				l[k] = w[0];
				r[n - 1 - k] = w[n - 1 - k];
				for (int i = 0; i < n - 1 - k; i++) w[i] = (w[i] + w[i + 1]) / 2;
			}
			res[0][j] = l;
			res[1][j] = r;
		}
		return res;
	}

	/**
	 * Splits the rectangle in four.
	 * @return the quarters
	 * @throws JepException never here; callers expect it of a reduction
	 */
	public QuadBern reduce() throws JepException {
		double[][][] lr = split(b);
		double[][][] l = split(transpose(lr[0])), r = split(transpose(lr[1]));
		QuadBern q = new QuadBern();
		q.lb = new Bern2D(transpose(l[0]));
		q.lt = new Bern2D(transpose(l[1]));
		q.rb = new Bern2D(transpose(r[0]));
		q.rt = new Bern2D(transpose(r[1]));
		return q;
	}

	/** @return 1 if all coefficients are positive, -1 if all are negative, else 0 */
	public short allOneSign() {
		boolean pos = true, neg = true;
		for (double[] row : b)
			for (double c : row) {
				pos &= c > 0;
				neg &= c < 0;
			}
		return (short) (pos ? 1 : neg ? -1 : 0);
	}
}
