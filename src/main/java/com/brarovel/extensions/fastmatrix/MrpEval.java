package com.brarovel.extensions.fastmatrix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.DoubleBinaryOperator;

import com.brarovel.extensions.fastmatrix.MrpCommandList.Cmd;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOps;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.functions.MatrixFunction;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

/**
 * Compiles trees over doubles, vectors and matrices of doubles into command lists and
 * evaluates them. Operators are known by name; other functions are called with Doubles and the
 * factory's vectors and matrices (a complex result with no real value is NaN). The dimensions of every node are fixed when it is compiled.
 * <p>
 * An MrpEval keeps its own values of the variables it has seen: a variable takes its Jep value
 * when first compiled (0 when it has none); updateFromJepVariables and updateToJepVariables copy
 * values between the two.
 */
public class MrpEval {
	private static final Dimensions S = Dimensions.SCALAR;
	private final Jep jep;
	private final MatrixFactoryI<?> fac;
	private final Map<Variable, MrpVarRef> refs = new LinkedHashMap<Variable, MrpVarRef>();

	/**
	 * @param jep the Jep whose trees and variables are used
	 * @param fac the factory of the vectors and matrices given back
	 */
	public MrpEval(Jep jep, MatrixFactoryI<?> fac) {
		this.jep = jep;
		this.fac = fac;
	}

	/**
	 * @param node a tree
	 * @return its commands
	 * @throws JepException for what cannot be compiled, such as dimensions that do not fit
	 */
	public MrpCommandList compile(Node node) throws JepException {
		MrpCommandList cl = new MrpCommandList();
		cl.res = comp(node, cl);
		return cl;
	}

	/**
	 * @param cl commands
	 * @return the value, a copy
	 * @throws EvaluationException for an index out of range or a failing function
	 */
	public MrpRes evaluate(MrpCommandList cl) throws EvaluationException {
		for (Cmd c : cl.cmds)
			c.run();
		return cl.res.copy();
	}

	private MrpRes comp(Node n, MrpCommandList cl) throws JepException {
		if (n.getVar() != null)
			return ref(n.getVar()).res;
		if (n instanceof ASTConstant)
			return load(new MrpRes(S), n.getValue());
		String op = n.getOperator() == null ? "" : n.getOperator().getName();
		if (op.equals("="))
			return assign(n, cl);
		if (n.getPFMC() instanceof If)
			return ifElse(n, cl);
		MrpRes[] a = new MrpRes[n.jjtGetNumChildren()];
		for (int i = 0; i < a.length; ++i)
			a[i] = comp(n.jjtGetChild(i), cl);
		switch (op) {
		case "+": case "-": case "*":
			MrpRes r = a[0];
			for (int i = 1; i < a.length; ++i)
				r = binary(op, r, a[i], cl);
			return r;
		case "/": case "%": case "^": case "==": case "!=": case ">": case ">=": case "<": case "<=":
		case "&&": case "||": case ".": case "^^":
			return binary(op, a[0], a[1], cl);
		case "UMinus":
			return zip(cl, (x, y) -> -x, a[0], a[0]);
		case "UPlus":
			return a[0];
		case "!":
			return binary(op, a[0], a[0], cl);
		case "LIST":
			return list(a, cl);
		case "[]":
			MrpRes e = new MrpRes(eleDims(a));
			cl.cmds.add(() -> System.arraycopy(a[0].v, offset(a), e.v, 0, e.v.length));
			return e;
		default:
			return function(n, a, cl);
		}
	}

	private static ParseException error(String op, MrpRes a, MrpRes b) {
		return new ParseException("Operator " + op + " is not defined for dimensions " + a.dims + " and " + b.dims);
	}

	private MrpRes binary(String op, MrpRes a, MrpRes b, MrpCommandList cl) throws ParseException {
		Dimensions da = a.dims, db = b.dims;
		switch (op) {
		case "+": case "-":
			if (!da.equals(db))
				throw error(op, a, b);
			break;
		case "*":
			if (da.is0D() || db.is0D())
				break;
			return product(a, b, cl);
		case "/":
			if (!db.is0D())
				throw error(op, a, b);
			break;
		case "==": case "!=":
			boolean same = da.equals(db), eq = op.equals("==");
			MrpRes r = new MrpRes(S);
			cl.cmds.add(() -> {
				boolean e = same;
				for (int i = 0; e && i < a.v.length; ++i)
					e = a.v[i] == b.v[i];
				r.v[0] = e == eq ? 1 : 0;
			});
			return r;
		case ".":
			if (da.rank() != 1 || !da.equals(db))
				throw error(op, a, b);
			MrpRes d = new MrpRes(S);
			cl.cmds.add(() -> {
				double s = a.v[0] * b.v[0];
				for (int i = 1; i < a.v.length; ++i)
					s += a.v[i] * b.v[i];
				d.v[0] = s;
			});
			return d;
		case "^^":
			if (!da.equals(new Dimensions(3)) || !da.equals(db))
				throw error(op, a, b);
			MrpRes c = new MrpRes(da);
			cl.cmds.add(() -> {
				for (int i = 0; i < 3; ++i) {
					int j = (i + 1) % 3, k = (i + 2) % 3;
					c.v[i] = a.v[j] * b.v[k] - a.v[k] * b.v[j];
				}
			});
			return c;
		default:
			if (!da.is0D() || !db.is0D())
				throw error(op, a, b);
		}
		return zip(cl, scalarOp(op), a, b);
	}

	/** The operation on doubles of an operator binary takes element by element; ! ignores y. */
	private static DoubleBinaryOperator scalarOp(String op) {
		switch (op) {
		case "+": return (x, y) -> x + y;
		case "-": return (x, y) -> x - y;
		case "*": return (x, y) -> x * y;
		case "/": return (x, y) -> x / y;
		case "%": return (x, y) -> x % y;
		case "^": return (x, y) -> Math.pow(x, y);
		case ">": return (x, y) -> x > y ? 1 : 0;
		case ">=": return (x, y) -> x >= y ? 1 : 0;
		case "<": return (x, y) -> x < y ? 1 : 0;
		case "<=": return (x, y) -> x <= y ? 1 : 0;
		case "&&": return (x, y) -> x != 0 && y != 0 ? 1 : 0;
		case "||": return (x, y) -> x != 0 || y != 0 ? 1 : 0;
		default: return (x, y) -> x == 0 ? 1 : 0; // !
		}
	}

	/** An operation element by element, a scalar operand taken for every element. */
	private static MrpRes zip(MrpCommandList cl, DoubleBinaryOperator f, MrpRes a, MrpRes b) {
		boolean sa = a.dims.is0D(), sb = b.dims.is0D();
		MrpRes r = new MrpRes(sa ? b.dims : a.dims);
		cl.cmds.add(() -> {
			double[] x = a.v, y = b.v, z = r.v;
			for (int i = 0; i < z.length; ++i)
				z[i] = f.applyAsDouble(x[sa ? 0 : i], y[sb ? 0 : i]);
		});
		return r;
	}

	/** The product of matrices and vectors: a vector is a column, or a row on the left. */
	private static MrpRes product(MrpRes a, MrpRes b, MrpCommandList cl) throws ParseException {
		Dimensions d = a.dims.times(b.dims);
		if (d == null)
			throw error("*", a, b);
		boolean outer = a.dims.rank() == 1 && b.dims.rank() == 1;
		int p = a.dims.rank() == 2 || outer ? a.dims.getFirstDim() : 1;
		int q = outer ? 1 : b.dims.getFirstDim(), s = b.dims.rank() == 2 || outer ? b.dims.getLastDim() : 1;
		MrpRes r = new MrpRes(d);
		cl.cmds.add(() -> {
			double[] x = a.v, y = b.v, z = r.v;
			for (int i = 0; i < p; ++i)
				for (int j = 0; j < s; ++j) {
					double t = x[i * q] * y[j];
					for (int k = 1; k < q; ++k)
						t += x[i * q + k] * y[k * s + j];
					z[i * s + j] = t;
				}
		});
		return r;
	}

	private static MrpRes list(MrpRes[] a, MrpCommandList cl) throws ParseException {
		Dimensions e = a.length == 0 ? S : a[0].dims;
		for (MrpRes x : a)
			if (!x.dims.equals(e) || e.rank() > 1)
				throw new ParseException("A list must hold scalars or vectors of one length");
		MrpRes r = new MrpRes(e.is0D() ? new Dimensions(a.length) : new Dimensions(a.length, e.getFirstDim()));
		int m = e.size();
		cl.cmds.add(() -> {
			for (int i = 0; i < a.length; ++i)
				System.arraycopy(a[i].v, 0, r.v, i * m, m);
		});
		return r;
	}

	/** The dimensions of x[i] or x[i][j], x being a[0]. */
	private static Dimensions eleDims(MrpRes[] a) throws ParseException {
		int rank = a[0].dims.rank();
		for (int i = 1; i < a.length; ++i)
			if (!a[i].dims.is0D())
				throw new ParseException("Indices must be scalars");
		if (rank == 0 || a.length - 1 > rank || a.length < 2)
			throw new ParseException("Cannot take an element of " + a[0].dims);
		return rank == 2 && a.length == 2 ? new Dimensions(a[0].dims.getLastDim()) : S;
	}

	/** The position in a[0] of the element or row the indices a[1..] give. */
	private static int offset(MrpRes[] a) throws EvaluationException {
		Dimensions d = a[0].dims;
		int cols = d.rank() == 2 ? d.getLastDim() : 1, i = index(a[1], d.getFirstDim()) * cols;
		return a.length == 3 ? i + index(a[2], cols) : i;
	}

	private static int index(MrpRes x, int n) throws EvaluationException {
		int k = (int) x.v[0];
		if (k < 1 || k > n)
			throw new EvaluationException("Index " + k + " out of range 1.." + n);
		return k - 1;
	}

	private MrpRes assign(Node n, MrpCommandList cl) throws JepException {
		Node lhs = n.jjtGetChild(0);
		MrpRes v = comp(n.jjtGetChild(1), cl);
		boolean ele = lhs.getOperator() != null && lhs.getOperator().getName().equals("[]");
		MrpVarRef ref = ref(ele ? lhs.jjtGetChild(0).getVar() : lhs.getVar());
		if (ref == null || ref.var.isConstant())
			throw new ParseException("Cannot assign to " + (ref == null ? lhs : ref.var.getName()));
		MrpRes r = ref.res;
		if (!ele) {
			r.redim(v.dims);
			cl.cmds.add(() -> System.arraycopy(v.v, 0, r.v, 0, r.v.length));
			return r;
		}
		MrpRes[] a = new MrpRes[lhs.jjtGetNumChildren()];
		a[0] = r;
		for (int i = 1; i < a.length; ++i)
			a[i] = comp(lhs.jjtGetChild(i), cl);
		if (!eleDims(a).equals(v.dims))
			throw new ParseException("Cannot assign a value of dimensions " + v.dims + " to " + eleDims(a));
		cl.cmds.add(() -> System.arraycopy(v.v, 0, r.v, offset(a), v.v.length));
		return v;
	}

	/** if(c,a,b) or if(c,a,b,d): only the branch taken is run; d when c is NaN. */
	private MrpRes ifElse(Node n, MrpCommandList cl) throws JepException {
		int k = n.jjtGetNumChildren();
		MrpRes c = comp(n.jjtGetChild(0), cl);
		MrpCommandList[] b = new MrpCommandList[k];
		for (int i = 1; i < k; ++i) {
			b[i] = compile(n.jjtGetChild(i));
			if (!c.dims.is0D() || !b[i].res.dims.equals(b[1].res.dims))
				throw new ParseException("if needs a scalar condition and branches of one dimension");
		}
		MrpRes r = new MrpRes(b[1].res.dims);
		cl.cmds.add(() -> {
			double x = c.v[0];
			MrpCommandList l = b[x != x ? k - 1 : x != 0 ? 1 : 2];
			for (Cmd cmd : l.cmds)
				cmd.run();
			System.arraycopy(l.res.v, 0, r.v, 0, r.v.length);
		});
		return r;
	}

	/** Any other function or operator, called with Doubles, vectors and matrices. */
	private MrpRes function(Node n, MrpRes[] a, MrpCommandList cl) throws JepException {
		PostfixMathCommandI p = n.getPFMC();
		if (p == null || p instanceof CallbackEvaluationI)
			throw new ParseException("MrpEval cannot compile " + n);
		MrpRes r = new MrpRes(functionDims(p, a));
		cl.cmds.add(() -> {
			Object[] args = new Object[a.length];
			for (int i = 0; i < a.length; ++i)
				args[i] = toObject(a[i]);
			Object o = Values.call(p, args);
			if (!Dimensions.of(o).equals(r.dims))
				throw new EvaluationException(n.getName() + " gave " + o + ", not of dimensions " + r.dims);
			load(r, o);
		});
		return r;
	}

	private static Dimensions functionDims(PostfixMathCommandI p, MrpRes[] a) {
		if (p instanceof MatrixFunction) {
			Dimensions d = a[0].dims;
			switch (((MatrixFunction) p).getId()) {
			case MatrixFunction.TRANS: return new Dimensions(d.getLastDim(), d.getFirstDim());
			case MatrixFunction.INV: return d;
			case MatrixFunction.SOLVE: return a[1].dims;
			case MatrixFunction.SIZE: return d.rank() == 2 ? new Dimensions(2) : S;
			case MatrixFunction.ID: return new Dimensions((int) a[0].v[0], (int) a[a.length - 1].v[0]);
			case MatrixFunction.ZEROVEC: return new Dimensions((int) a[0].v[0]);
			case MatrixFunction.ZEROMAT: return new Dimensions((int) a[0].v[0], (int) a[1].v[0]);
			default: return S;
			}
		}
		for (MrpRes x : a)
			if (!x.dims.is0D())
				return x.dims;
		return S;
	}

	private static double num(Object o) throws EvaluationException {
		Double d = Values.toReal(o);
		if (d == null)
			throw new EvaluationException("MrpEval cannot use the value " + o);
		return d;
	}

	/** Sets r to a value: a number, a Boolean, a vector, a matrix or null (0). */
	private static MrpRes load(MrpRes r, Object o) throws EvaluationException {
		if (o instanceof VectorI) {
			Object[] e = MatrixOps.eles((VectorI<?>) o);
			r.redim(new Dimensions(e.length));
			for (int i = 0; i < e.length; ++i)
				r.v[i] = num(e[i]);
		} else if (o instanceof MatrixI) {
			MatrixI<?> m = (MatrixI<?>) o;
			r.redim(m.getDimensions());
			for (int i = 0; i < r.v.length; ++i)
				r.v[i] = num(m.getEle(i / m.getNCols(), i % m.getNCols()));
		} else {
			double d = o == null ? 0 : num(o);
			r.redim(S);
			r.v[0] = d;
		}
		return r;
	}

	private Object toObject(MrpRes x) throws EvaluationException {
		if (x.dims.is0D())
			return x.v[0];
		return x.dims.rank() == 1 ? fac.newVector((Object[]) x.toDoubleVec()) : fac.newMatrix(x.toDoubleMat());
	}

	private MrpVarRef ref(Variable var) throws EvaluationException {
		if (var == null)
			return null;
		MrpVarRef r = refs.get(var);
		if (r == null) {
			r = new MrpVarRef(var);
			load(r.res, var.getValue());
			refs.put(var, r);
		}
		return r;
	}

	/**
	 * @param var a variable of the Jep
	 * @return its handle, taking its Jep value if it is new here
	 * @throws EvaluationException for a value that is not a number, vector or matrix
	 */
	public MrpVarRef getVarRef(Variable var) throws EvaluationException {
		return ref(var);
	}

	/**
	 * @param name the name of a variable of the Jep
	 * @return its handle, or null when the Jep has no such variable
	 * @throws EvaluationException for a value that is not a number, vector or matrix
	 */
	public MrpVarRef getVarRef(String name) throws EvaluationException {
		return ref(jep.getVariable(name));
	}

	/**
	 * @param ref a variable
	 * @return a copy of its value here
	 */
	public MrpRes getVarValue(MrpVarRef ref) {
		return ref.res.copy();
	}

	/**
	 * Makes a variable a scalar.
	 * @param ref the variable
	 * @param value its value
	 */
	public void setVarValue(MrpVarRef ref, double value) {
		ref.res.redim(S);
		ref.res.v[0] = value;
	}

	/**
	 * Sets the elements of a variable, which becomes a vector unless it has that many elements.
	 * @param ref the variable
	 * @param values the elements, by rows for a matrix
	 */
	public void setVarValue(MrpVarRef ref, double... values) {
		if (ref.res.v.length != values.length)
			ref.res.redim(new Dimensions(values.length));
		System.arraycopy(values, 0, ref.res.v, 0, values.length);
	}

	/**
	 * @param ref the variable
	 * @param value a number, vector or matrix
	 * @throws EvaluationException for another value
	 */
	public void setVarValue(MrpVarRef ref, Object value) throws EvaluationException {
		load(ref.res, value);
	}

	/** Copies the Jep values of the variables known here; values that are not numbers, vectors or matrices are left. */
	public void updateFromJepVariables() {
		for (MrpVarRef r : refs.values())
			try {
				if (r.var.getValue() != null)
					load(r.res, r.var.getValue());
			} catch (EvaluationException e) {
				// not a value MrpEval holds: keep its own
			}
	}

	/**
	 * Copies the values here to the Jep variables (not constants), as Doubles or the factory's
	 * vectors and matrices.
	 * @throws EvaluationException from the factory
	 */
	public void updateToJepVariables() throws EvaluationException {
		for (MrpVarRef r : refs.values())
			if (!r.var.isConstant())
				r.var.setValue(toObject(r.res));
	}

	/**
	 * @param res a result
	 * @return a Double, or the factory's vector or matrix
	 * @throws EvaluationException from the factory
	 */
	public Object convertResult(MrpRes res) throws EvaluationException {
		return toObject(res);
	}

	/**
	 * @param res a vector result
	 * @return the factory's vector
	 * @throws EvaluationException from the factory
	 */
	@SuppressWarnings("rawtypes")
	public VectorI convertToVector(MrpRes res) throws EvaluationException {
		return fac.newVector((Object[]) res.toDoubleVec());
	}

	/**
	 * @param res a matrix result
	 * @return the factory's matrix
	 * @throws EvaluationException from the factory
	 */
	@SuppressWarnings("rawtypes")
	public MatrixI convertToMatrix(MrpRes res) throws EvaluationException {
		return fac.newMatrix(res.toDoubleMat());
	}

	@Override
	public String toString() {
		return "MrpEval " + refs.values();
	}
}
