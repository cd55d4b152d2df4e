package com.brarovel.extensions.matrix.objectmat;

import java.util.Stack;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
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
		super(fac, new Standard(fac));
	}

	/** The scalar operations of the standard operators. */
	private static class Standard implements FieldI {
		private static final long serialVersionUID = 330L;
		private final MatrixFactoryI<?> fac;
		private final PostfixMathCommandI[] ops = { new Add(), new Subtract(), new Multiply(), new Divide(),
				new Modulus(), new Power(), new UMinus(), new Comparative(Comparative.EQ),
				new Comparative(Comparative.NE), new Comparative(Comparative.GT), new Comparative(Comparative.GE),
				new Comparative(Comparative.LT), new Comparative(Comparative.LE) };

		Standard(MatrixFactoryI<?> fac) {
			this.fac = fac;
		}

		private Object run(int op, Object... args) throws EvaluationException {
			Stack<Object> s = new Stack<Object>();
			for (Object a : args)
				s.push(a);
			ops[op].setCurNumberOfParameters(args.length);
			ops[op].run(s);
			return s.pop();
		}

		private static Boolean bools(Object l, Object r, boolean and) {
			if (!(l instanceof Boolean && r instanceof Boolean))
				return null;
			return and ? (Boolean) l && (Boolean) r : (Boolean) l || (Boolean) r;
		}

		@Override
		public Object add(Object l, Object r) throws EvaluationException { return run(0, l, r); }
		@Override
		public Object sub(Object l, Object r) throws EvaluationException { return run(1, l, r); }
		@Override
		public Object mul(Object l, Object r) throws EvaluationException { return run(2, l, r); }
		@Override
		public Object div(Object l, Object r) throws EvaluationException { return run(3, l, r); }
		@Override
		public Object mod(Object l, Object r) throws EvaluationException { return run(4, l, r); }
		@Override
		public Object pow(Object l, Object r) throws EvaluationException { return run(5, l, r); }
		@Override
		public Object neg(Object x) throws EvaluationException { return run(6, x); }
		@Override
		public Boolean eq(Object l, Object r) throws EvaluationException { return (Boolean) run(7, l, r); }
		@Override
		public Boolean ne(Object l, Object r) throws EvaluationException { return (Boolean) run(8, l, r); }
		@Override
		public Boolean gt(Object l, Object r) throws EvaluationException { return (Boolean) run(9, l, r); }
		@Override
		public Boolean ge(Object l, Object r) throws EvaluationException { return (Boolean) run(10, l, r); }
		@Override
		public Boolean lt(Object l, Object r) throws EvaluationException { return (Boolean) run(11, l, r); }
		@Override
		public Boolean le(Object l, Object r) throws EvaluationException { return (Boolean) run(12, l, r); }
		@Override
		public Boolean and(Object l, Object r) { return bools(l, r, true); }
		@Override
		public Boolean or(Object l, Object r) { return bools(l, r, false); }
		@Override
		public Boolean not(Object x) { return x instanceof Boolean ? !(Boolean) x : null; }
		@Override
		public Object getOne() { return fac.getOne(); }
		@Override
		public Object getZero() { return fac.getZero(); }
	}
}
