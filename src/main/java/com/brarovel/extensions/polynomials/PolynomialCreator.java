package com.brarovel.extensions.polynomials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Turns trees into polynomials in normal form (like terms collected, terms in ascending order),
 * whose coefficients and powers are values of a field (DoubleField by default).
 * Trees of constants, variables, + - * , division by a constant and whole non-negative powers are
 * accepted. Products and powers of sums are kept unless expanding.
 */
public class PolynomialCreator implements JepComponent {
	private static final long serialVersionUID = 330L;
	private static final int ADD = 0, MUL = 1, DIV = 2, NEG = 3;
	protected Jep jep;
	protected FieldI field;
	private transient boolean expanding;

	/** A creator over DoubleField, taking its node factory and operators from the Jep it is initialised with. */
	public PolynomialCreator() {
		this((FieldI) null);
	}

	/** @param jep the Jep whose node factory and operators are used */
	public PolynomialCreator(Jep jep) {
		this(jep, null);
	}

	/** @param field the field of the coefficients */
	public PolynomialCreator(FieldI field) {
		this.field = field != null ? field : new DoubleField();
	}

	/**
	 * @param jep the Jep whose node factory and operators are used
	 * @param field the field of the coefficients
	 */
	public PolynomialCreator(Jep jep, FieldI field) {
		this(field);
		this.jep = jep;
	}

	@Override
	public void init(Jep jep) {
		this.jep = jep;
	}

	NodeFactory nf() {
		return jep.getNodeFactory();
	}

	OperatorTableI ot() {
		return jep.getOperatorTable();
	}

	// ---- field values ----

	Object one() {
		return field.getOne();
	}

	Object zero() {
		return field.getZero();
	}

	private Object val(int op, Object a, Object b) throws ParseException {
		Object r;
		try {
			r = op == ADD ? field.add(a, b) : op == MUL ? field.mul(a, b) : op == DIV ? field.div(a, b) : field.neg(a);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		if (r == null)
			throw new ParseException("The field cannot work on " + a + " and " + b);
		return r;
	}

	Object neg(Object a) throws ParseException {
		return val(NEG, a, a);
	}

	private boolean test(boolean eq, Object a, Object b) {
		try {
			return Boolean.TRUE.equals(eq ? field.eq(a, b) : field.lt(a, b));
		} catch (EvaluationException e) {
			return false;
		}
	}

	boolean isOne(Object v) {
		return test(true, v, one());
	}

	boolean isZero(Object v) {
		return test(true, v, zero());
	}

	boolean isNegative(Object v) {
		return test(false, v, zero());
	}

	private int cmpVal(Object a, Object b) {
		if (test(true, a, b))
			return 0;
		if (test(false, a, b))
			return -1;
		if (test(false, b, a))
			return 1;
		if (a instanceof Number && b instanceof Number)
			return Integer.signum(Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()));
		return Integer.signum(String.valueOf(a).compareTo(String.valueOf(b)));
	}

	// ---- order ----

	private int cmpBase(PNodeI a, PNodeI b) {
		if (a instanceof PVariable)
			return b instanceof PVariable ? Integer.signum(((PVariable) a).getName().compareTo(((PVariable) b).getName())) : -1;
		return b instanceof PVariable ? 1 : cmpPoly(a, b);
	}

	private int cmpKey(Monomial a, Monomial b) {
		for (int i = 0; i < Math.min(a.bases.length, b.bases.length); ++i) {
			int c = cmpBase(a.bases[i], b.bases[i]);
			if (c == 0)
				c = cmpVal(a.powers[i], b.powers[i]);
			if (c != 0)
				return c;
		}
		return Integer.compare(a.bases.length, b.bases.length);
	}

	private int cmpPoly(PNodeI a, PNodeI b) {
		Monomial[] ta = terms(a), tb = terms(b);
		for (int i = 0; i < Math.min(ta.length, tb.length); ++i) {
			int c = cmpKey(ta[i], tb[i]);
			if (c == 0)
				c = cmpVal(ta[i].coeff, tb[i].coeff);
			if (c != 0)
				return c;
		}
		return Integer.compare(ta.length, tb.length);
	}

	// ---- arithmetic ----

	private static Monomial[] terms(PNodeI p) {
		return p instanceof Polynomial ? ((Polynomial) p).terms : new Monomial[] { (Monomial) p };
	}

	Monomial mono(Object coeff, PNodeI[] bases, Object[] powers) {
		if (isZero(coeff))
			return new PConstant(this, coeff);
		List<PNodeI> bs = new ArrayList<PNodeI>();
		List<Object> ps = new ArrayList<Object>();
		for (int i = 0; i < bases.length; ++i)
			if (!isZero(powers[i])) {
				bs.add(bases[i]);
				ps.add(powers[i]);
			}
		if (bs.isEmpty())
			return new PConstant(this, coeff);
		if (isOne(coeff) && bs.size() == 1 && bs.get(0) instanceof PVariable && isOne(ps.get(0)))
			return (PVariable) bs.get(0);
		return new Monomial(this, coeff, bs.toArray(new PNodeI[0]), ps.toArray());
	}

	private PNodeI sum(List<Monomial> ts) throws ParseException {
		ts.sort(this::cmpKey);
		List<Monomial> r = new ArrayList<Monomial>();
		for (Monomial t : ts) {
			int l = r.size() - 1;
			if (l >= 0 && cmpKey(r.get(l), t) == 0)
				r.set(l, mono(val(ADD, r.get(l).coeff, t.coeff), t.bases, t.powers));
			else
				r.add(t);
		}
		r.removeIf(t -> isZero(t.coeff));
		if (r.isEmpty())
			return new PConstant(this, zero());
		return r.size() == 1 ? r.get(0) : new Polynomial(this, r.toArray(new Monomial[0]));
	}

	private PNodeI add(PNodeI a, PNodeI b) throws ParseException {
		List<Monomial> ts = new ArrayList<Monomial>(Arrays.asList(terms(a)));
		ts.addAll(Arrays.asList(terms(b)));
		return sum(ts);
	}

	private Monomial mulTerm(Monomial a, Monomial b) throws ParseException {
		List<PNodeI> bs = new ArrayList<PNodeI>(Arrays.asList(a.bases));
		List<Object> ps = new ArrayList<Object>(Arrays.asList(a.powers));
		for (int i = 0; i < b.bases.length; ++i) {
			int j = 0, c = 1;
			while (j < bs.size() && (c = cmpBase(bs.get(j), b.bases[i])) < 0)
				++j;
			if (j < bs.size() && c == 0)
				ps.set(j, val(ADD, ps.get(j), b.powers[i]));
			else {
				bs.add(j, b.bases[i]);
				ps.add(j, b.powers[i]);
			}
		}
		return mono(val(MUL, a.coeff, b.coeff), bs.toArray(new PNodeI[0]), ps.toArray());
	}

	private PNodeI mul(PNodeI a, PNodeI b) throws ParseException {
		if (a instanceof Polynomial || b instanceof Polynomial) {
			if (expanding || a instanceof PConstant || b instanceof PConstant) {
				List<Monomial> ts = new ArrayList<Monomial>();
				for (Monomial x : terms(a))
					for (Monomial y : terms(b))
						ts.add(mulTerm(x, y));
				return sum(ts);
			}
			return mulTerm(asMono(a), asMono(b));
		}
		return mulTerm((Monomial) a, (Monomial) b);
	}

	private Monomial asMono(PNodeI p) {
		return p instanceof Polynomial ? new Monomial(this, one(), new PNodeI[] { p }, new Object[] { one() }) : (Monomial) p;
	}

	private PNodeI create(Node node, boolean expand) throws ParseException {
		boolean old = expanding;
		expanding = expand;
		try {
			return cr(node);
		} finally {
			expanding = old;
		}
	}

	private PNodeI cr(Node node) throws ParseException {
		if (node instanceof ASTConstant)
			return new PConstant(this, node.getValue());
		if (node instanceof ASTVarNode)
			return new PVariable(this, node.getVar());
		String nm = node.getOperator() == null ? "" : node.getOperator().getName();
		int n = node.jjtGetNumChildren();
		switch (nm) {
		case "+":
		case "*": {
			PNodeI r = cr(node.jjtGetChild(0));
			for (int i = 1; i < n; ++i)
				r = nm.equals("+") ? add(r, cr(node.jjtGetChild(i))) : mul(r, cr(node.jjtGetChild(i)));
			return r;
		}
		case "-":
			if (n == 2)
				return add(cr(node.jjtGetChild(0)), mul(new PConstant(this, neg(one())), cr(node.jjtGetChild(1))));
			break;
		case "UMinus":
			return mul(new PConstant(this, neg(one())), cr(node.jjtGetChild(0)));
		case "UPlus":
			return cr(node.jjtGetChild(0));
		case "/": {
			PNodeI d = cr(node.jjtGetChild(1));
			if (d instanceof PConstant && !isZero(((PConstant) d).coeff))
				return mul(cr(node.jjtGetChild(0)), new PConstant(this, val(DIV, one(), ((PConstant) d).coeff)));
			break;
		}
		case "^": {
			PNodeI e = cr(node.jjtGetChild(1));
			if (e instanceof PConstant) {
				PNodeI b = cr(node.jjtGetChild(0)), r = new PConstant(this, one());
				for (int k = intValue(((PConstant) e).coeff); k > 0; --k)
					r = mul(r, b);
				return r;
			}
			break;
		}
		default:
		}
		throw new ParseException("Cannot make a polynomial of " + node);
	}

	private static int intValue(Object v) throws ParseException {
		if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			if (d >= 0 && d == Math.rint(d))
				return (int) d;
		}
		throw new ParseException("Not a whole non-negative power: " + v);
	}

	// ---- public methods ----

	/**
	 * @param node a tree
	 * @return the polynomial, sums in products and powers kept
	 * @throws ParseException for a tree that is not a polynomial
	 */
	public PNodeI createPoly(Node node) throws ParseException {
		return create(node, false);
	}

	/**
	 * @param node a tree
	 * @return the tree of its polynomial: like terms collected, ascending order
	 * @throws ParseException for a tree that is not a polynomial
	 */
	public Node simplify(Node node) throws ParseException {
		return create(node, false).toNode();
	}

	/**
	 * @param node a tree
	 * @return the tree of its polynomial with products and powers of sums multiplied out
	 * @throws ParseException for a tree that is not a polynomial
	 */
	public Node expand(Node node) throws ParseException {
		return create(node, true).toNode();
	}

	public PNodeI expand(PNodeI p) throws ParseException {
		return create(p.toNode(), true);
	}

	/** @return whether the two polynomials are the same term by term, without expanding */
	public boolean equals(Node a, Node b) throws ParseException {
		return cmpPoly(create(a, false), create(b, false)) == 0;
	}

	/** @return whether the two expanded polynomials are the same */
	public boolean expandEquals(Node a, Node b) throws ParseException {
		return cmpPoly(create(a, true), create(b, true)) == 0;
	}

	/** @return -1, 0 or 1 in a total order of polynomials */
	public int compare(Node a, Node b) throws ParseException {
		return cmpPoly(create(a, false), create(b, false));
	}

	/** @return -1, 0 or 1 in a total order of polynomials */
	public int compare(PNodeI a, PNodeI b) {
		return cmpPoly(a, b);
	}

	/**
	 * @param p a polynomial
	 * @param x a variable name
	 * @return the coefficients of the powers of x, element i for x^i (zero constants where missing)
	 * @throws ParseException when a power of x is not whole and non-negative
	 */
	public PNodeI[] toCoefficientArray(PNodeI p, String x) throws ParseException {
		List<PNodeI> slots = new ArrayList<PNodeI>();
		for (Monomial t : terms(p)) {
			int k = 0;
			List<PNodeI> bs = new ArrayList<PNodeI>();
			List<Object> ps = new ArrayList<Object>();
			for (int i = 0; i < t.bases.length; ++i)
				if (t.bases[i] instanceof PVariable && ((PVariable) t.bases[i]).getName().equals(x))
					k = intValue(t.powers[i]);
				else {
					bs.add(t.bases[i]);
					ps.add(t.powers[i]);
				}
			while (slots.size() <= k)
				slots.add(null);
			Monomial r = mono(t.coeff, bs.toArray(new PNodeI[0]), ps.toArray());
			slots.set(k, slots.get(k) == null ? r : add(slots.get(k), r));
		}
		PNodeI[] res = new PNodeI[slots.size()];
		for (int i = 0; i < res.length; ++i)
			res[i] = slots.get(i) != null ? slots.get(i) : new PConstant(this, zero());
		return res;
	}

	/**
	 * @return element [i][j] is the coefficient of x^i*y^j
	 * @throws ParseException when a power is not whole and non-negative
	 */
	public PNodeI[][] toPNodeArray(PNodeI p, String x, String y) throws ParseException {
		PNodeI[] cx = toCoefficientArray(p, x);
		PNodeI[][] res = new PNodeI[cx.length][];
		int m = 1;
		for (int i = 0; i < cx.length; ++i)
			m = Math.max(m, (res[i] = toCoefficientArray(cx[i], y)).length);
		for (int i = 0; i < cx.length; ++i) {
			int l = res[i].length;
			res[i] = Arrays.copyOf(res[i], m);
			for (int j = l; j < m; ++j)
				res[i][j] = new PConstant(this, zero());
		}
		return res;
	}

	private static double toDouble(PNodeI p) throws JepException {
		if (p instanceof PConstant && ((PConstant) p).getValue() instanceof Number)
			return ((Number) ((PConstant) p).getValue()).doubleValue() + 0.0;
		throw new JepException("Not a numeric coefficient: " + p);
	}

	/**
	 * @return element i is the coefficient of x^i
	 * @throws JepException when a coefficient is not a number (another variable occurs)
	 */
	public double[] toDoubleArray(PNodeI p, String x) throws JepException {
		PNodeI[] c = toCoefficientArray(p, x);
		double[] res = new double[c.length];
		for (int i = 0; i < c.length; ++i)
			res[i] = toDouble(c[i]);
		return res;
	}

	/**
	 * @return element [i][j] is the coefficient of x^i*y^j
	 * @throws JepException when a coefficient is not a number (another variable occurs)
	 */
	public double[][] toDoubleArray(PNodeI p, String x, String y) throws JepException {
		PNodeI[][] c = toPNodeArray(p, x, y);
		double[][] res = new double[c.length][];
		for (int i = 0; i < c.length; ++i) {
			res[i] = new double[c[i].length];
			for (int j = 0; j < c[i].length; ++j)
				res[i][j] = toDouble(c[i][j]);
		}
		return res;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
