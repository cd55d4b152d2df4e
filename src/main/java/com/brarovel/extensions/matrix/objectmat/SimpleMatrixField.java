/*
 * Makes a matrix field whose scalar work is done by a private Standard field. Standard hands
 * arithmetic to the parser's operator function objects, comparisons to a table of Comparative
 * objects, and and, or and not to a BooleanField. Zero and one are not stored: each call asks the
 * factory given to the constructor, so the results and the identities come from the same source.
 */
package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.UMinus;

/**
 * A matrix field whose scalars (and elements) behave as with the standard operators.
 */
public class SimpleMatrixField extends AbstractMatrixField {
	private static final long serialVersionUID = 330L;

	/** @param fac the factory of the results, which gives zero and one */
	public SimpleMatrixField(MatrixFactoryI<?> fac) {
		// The same factory goes to both the superclass and Standard, so getZero and getOne always
		// match the factory that builds the results.
		super(fac, new Standard(fac));
	}

	/** The scalar operations of the standard operators; and, or and not of Booleans. */
	private static class Standard implements FieldI {
		private static final long serialVersionUID = 330L;
		private final MatrixFactoryI<?> fac;
		/**
		 * Each Standard holds its own operator objects, made once with the instance and reused on
		 * every call.
		 */
		private final Add add = new Add();
		private final Subtract sub = new Subtract();
		private final Multiply mul = new Multiply();
		private final Divide div = new Divide();
		private final Modulus mod = new Modulus();
		private final Power pow = new Power();
		private final UMinus neg = new UMinus();
		private final BooleanField logic = new BooleanField();
		/** The comparisons, indexed by their ids LT, GT, LE, GE, NE, EQ. */
		private final Comparative[] cmp = { new Comparative(Comparative.LT), new Comparative(Comparative.GT),
				new Comparative(Comparative.LE), new Comparative(Comparative.GE), new Comparative(Comparative.NE),
				new Comparative(Comparative.EQ) };

		Standard(MatrixFactoryI<?> fac) {
			this.fac = fac;
		}

		/**
		 * The id picks the array slot directly, so it must be one of the six ids listed above. The
		 * cast assumes Comparative returns a Boolean; any other result would throw
		 * ClassCastException here.
		 */
		private Boolean cmp(int id, Object l, Object r) throws EvaluationException {
			return (Boolean) cmp[id].eval(l, r);
		}

		/**
		 * Addition and multiplication call the named two-argument methods of Add and Multiply,
		 * while the other operations go through eval with the two operands.
		 */
		@Override
		public Object add(Object l, Object r) throws EvaluationException { return add.add(l, r); }
		@Override
		public Object sub(Object l, Object r) throws EvaluationException { return sub.eval(l, r); }
		@Override
		public Object mul(Object l, Object r) throws EvaluationException { return mul.mul(l, r); }
		@Override
		public Object div(Object l, Object r) throws EvaluationException { return div.eval(l, r); }
		@Override
		public Object mod(Object l, Object r) throws EvaluationException { return mod.eval(l, r); }
		@Override
		public Object pow(Object l, Object r) throws EvaluationException { return pow.eval(l, r); }
		@Override
		public Object neg(Object x) throws EvaluationException { return neg.eval(x); }
		@Override
		public Boolean eq(Object l, Object r) throws EvaluationException { return cmp(Comparative.EQ, l, r); }
		@Override
		public Boolean ne(Object l, Object r) throws EvaluationException { return cmp(Comparative.NE, l, r); }
		@Override
		public Boolean gt(Object l, Object r) throws EvaluationException { return cmp(Comparative.GT, l, r); }
		@Override
		public Boolean ge(Object l, Object r) throws EvaluationException { return cmp(Comparative.GE, l, r); }
		@Override
		public Boolean lt(Object l, Object r) throws EvaluationException { return cmp(Comparative.LT, l, r); }
		@Override
		public Boolean le(Object l, Object r) throws EvaluationException { return cmp(Comparative.LE, l, r); }
		/**
		 * The logical operations declare no EvaluationException, because BooleanField's and, or
		 * and not are called without one.
		 */
		@Override
		public Boolean and(Object l, Object r) { return logic.and(l, r); }
		@Override
		public Boolean or(Object l, Object r) { return logic.or(l, r); }
		@Override
		public Boolean not(Object x) { return logic.not(x); }
		/**
		 * Zero and one are read from the factory on each call, so a factory returning new values
		 * is seen at once.
		 */
		@Override
		public Object getOne() { return fac.getOne(); }
		@Override
		public Object getZero() { return fac.getZero(); }
	}
}
