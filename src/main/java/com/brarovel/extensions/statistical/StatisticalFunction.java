package com.brarovel.extensions.statistical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.Values;

/**
 * Base of the statistical functions: the arguments are flattened from numbers, lists, arrays,
 * vectors and matrices, and the arithmetic goes through a field.
 */
abstract class StatisticalFunction extends NaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected final FieldI field;
	/** The list operator of the Jep, set by init; null gives a java.util.Vector. */
	protected PostfixMathCommandI listPfmc;

	StatisticalFunction(FieldI field) {
		this.field = field;
	}

	/**
	 * @param data the flattened arguments
	 * @return the value
	 * @throws EvaluationException on failure
	 */
	protected abstract Object evalData(List<Object> data) throws EvaluationException;

	@Override
	public Object eval(Object... args) throws EvaluationException {
		return evalData(flatten(args));
	}

	/**
	 * @param args values, lists, arrays, vectors or matrices
	 * @return their elements in order
	 */
	static List<Object> flatten(Object... args) {
		List<Object> res = new ArrayList<Object>();
		for (Object a : args)
			flatten(a, res);
		return res;
	}

	private static void flatten(Object o, List<Object> res) {
		if (o instanceof Object[])
			for (Object e : (Object[]) o)
				flatten(e, res);
		else if (o instanceof Collection)
			for (Object e : (Collection<?>) o)
				flatten(e, res);
		else if (o instanceof VectorI)
			for (int i = 0; i < ((VectorI<?>) o).getNEles(); ++i)
				flatten(((VectorI<?>) o).getEle(i), res);
		else if (o instanceof MatrixI) {
			MatrixI<?> m = (MatrixI<?>) o;
			for (int i = 0; i < m.getNRows(); ++i)
				for (int j = 0; j < m.getNCols(); ++j)
					flatten(m.getEle(i, j), res);
		} else
			res.add(o);
	}

	/**
	 * @param res a field's answer
	 * @param x the operand
	 * @return the answer
	 * @throws EvaluationException when it is null
	 */
	<T> T nn(T res, Object x) throws EvaluationException {
		if (res == null)
			throw new EvaluationException(getClass().getSimpleName() + ": the field cannot handle " + x);
		return res;
	}

	/**
	 * @param data values
	 * @throws EvaluationException when there are none
	 */
	void nonEmpty(List<Object> data) throws EvaluationException {
		if (data.isEmpty())
			throw new EvaluationException(getClass().getSimpleName() + ": no values");
	}

	/** @return the sum of the values, the field's zero if there are none */
	Object sum(List<Object> data) throws EvaluationException {
		Object res = data.isEmpty() ? field.getZero() : data.get(0);
		for (int i = 1; i < data.size(); ++i)
			res = nn(field.add(res, data.get(i)), data.get(i));
		return res;
	}

	/** @return n as the sum of n ones of the field */
	Object count(int n) throws EvaluationException {
		Object one = field.getOne(), res = field.getZero();
		for (int i = 0; i < n; ++i)
			res = nn(field.add(res, one), one);
		return res;
	}

	/** @return the mean of the values */
	Object mean(List<Object> data) throws EvaluationException {
		nonEmpty(data);
		return nn(field.div(sum(data), count(data.size())), data);
	}

	/** @return -1, 0 or 1 as a is less than, equal to or greater than b in the field */
	static int cmp(FieldI field, Object a, Object b) throws EvaluationException {
		Boolean lt = field.lt(a, b), gt = field.gt(a, b);
		if (lt == null || gt == null)
			throw new EvaluationException("Cannot compare " + a + " and " + b);
		return lt ? -1 : gt ? 1 : 0;
	}

	/** @return a sorted copy of the values */
	List<Object> sort(List<Object> data, boolean ascending) throws EvaluationException {
		List<Object> res = new ArrayList<Object>(data);
		try {
			res.sort((a, b) -> {
				try {
					return ascending ? cmp(field, a, b) : cmp(field, b, a);
				} catch (EvaluationException e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (IllegalStateException e) {
			throw (EvaluationException) e.getCause();
		}
		return res;
	}

	/** @return the values as a list of the Jep (its list operator), or a java.util.Vector */
	Object makeList(List<Object> data) throws EvaluationException {
		if (listPfmc == null)
			return new java.util.Vector<Object>(data);
		return Values.call(listPfmc, data.toArray());
	}

	/**
	 * The rank of v among data: one more than the number of values that come before it.
	 * @param type COMPETITION, DENSE, ORDINAL (ties ordered by position) or FRACTIONAL (the mean
	 *            rank of the ties)
	 * @param highestFirst whether the largest value ranks first
	 * @param pos the position of v in data, for ORDINAL
	 */
	static double rank(FieldI field, String type, boolean highestFirst, Object v, List<Object> data, int pos)
			throws EvaluationException {
		int before = 0, same = 0, sameBefore = 0;
		List<Object> distinct = type.equals("DENSE") ? new ArrayList<Object>() : null;
		for (int i = 0; i < data.size(); ++i) {
			Object x = data.get(i);
			int c = cmp(field, x, v);
			if (c == 0) {
				same++;
				if (i < pos)
					sameBefore++;
			} else if (c < 0 != highestFirst) {
				before++;
				if (distinct != null && !contains(field, distinct, x))
					distinct.add(x);
			}
		}
		switch (type) {
		case "DENSE": return distinct.size() + 1;
		case "ORDINAL": return before + sameBefore + 1;
		case "FRACTIONAL": return before + (same + 1) / 2.0;
		default: return before + 1;
		}
	}

	/** @return whether a value of the list equals x in the field */
	private static boolean contains(FieldI field, List<Object> list, Object x) throws EvaluationException {
		for (Object d : list)
			if (cmp(field, d, x) == 0)
				return true;
		return false;
	}

	/** Takes the list operator of the Jep. */
	@Override
	public void init(Jep jep) {
		if (jep.getOperatorTable().getList() != null)
			listPfmc = jep.getOperatorTable().getList().getPFMC();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
