package com.brarovel.extensions.fastreal;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.EvaluatorI;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Values;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Fast evaluation over doubles: {@link #compile(Node)} turns a tree into an {@link RpCommandList}
 * of stack commands, which {@link #evaluate(RpCommandList)} runs.
 * <p>
 * The arithmetic, comparison and logical operators of the Jep's operator table are compiled to
 * commands (logical results are 1.0 and 0.0, && and || are lazy); any other function is called
 * through its own function object with Double arguments, so a function keeps working under
 * another name. Lists, strings and complex constants are not compiled.
 * <p>
 * Each variable has a slot, see {@link #getVarRef(String)}. A slot starts with the Jep value of
 * its variable (0.0 when it has none) and takes the Jep value again whenever that value is
 * changed in the Jep; assignments and {@link #setVarValue(int, double)} change only the slot until
 * {@link #updateJepVariables()} copies them to the Jep.
 */
public class RpEval {
	private static final int CONST = 0, VAR = 1, ASSIGN = 2, FUN = 3, CALLBACK = 4, AND = 5, OR = 6,
			BOOL = 7, LIST = 8, ADD = 10, SUB = 11, MUL = 12, DIV = 13, MOD = 14, POW = 15, LT = 16,
			GT = 17, LE = 18, GE = 19, EQ = 20, NE = 21, UMINUS = 22, UPLUS = 23, NOT = 24;
	/** The codes of the operators returned by operators(), in the same order. */
	private static final int[] OP_CODES = { ADD, SUB, MUL, DIV, MOD, POW, LT, GT, LE, GE, EQ, NE, UMINUS,
			UPLUS, NOT, AND, OR, ASSIGN, LIST, LIST };

	private final Jep jep;
	/** Whether reading a variable that has no value throws, as the Jep evaluators do. */
	boolean trapNullValues = false;
	private final List<Variable> vars = new ArrayList<Variable>();
	private final Map<Variable, Integer> refs = new IdentityHashMap<Variable, Integer>();
	private double[] vals = new double[8];
	private Object[] seen = new Object[8];
	private boolean[] valid = new boolean[8];
	private boolean[] dirty = new boolean[8];
	/** Compiled children of the functions that evaluate their own children. */
	private final Map<Node, RpCommandList> subLists = new IdentityHashMap<Node, RpCommandList>();
	/** The evaluator given to those functions: it runs their children with this RpEval. */
	private final EvaluatorI childEvaluator = new EvaluatorI() {
		private static final long serialVersionUID = 330L;

		@Override
		public Object evaluate(Node node) throws EvaluationException {
			return eval(node);
		}

		@Override
		public Object eval(Node node) throws EvaluationException {
			RpCommandList cl = subLists.get(node);
			if (cl == null) {
				try {
					cl = compile(node);
				} catch (ParseException e) {
					throw new EvaluationException(e.getMessage(), e);
				}
				subLists.put(node, cl);
			}
			return RpEval.this.evaluate(cl);
		}

		@Override
		public void init(Jep j) {
		}

		@Override
		public JepComponent getLightWeightInstance() {
			return null;
		}
	};

	/** @param jep the Jep whose operators, functions and variables are used */
	public RpEval(Jep jep) {
		this.jep = jep;
	}

	/** Grows the lists of commands, constants and objects while compiling, and the stack depth. */
	private static final class Builder {
		int[] code = new int[16];
		int n, sp, max;
		final List<Double> consts = new ArrayList<Double>();
		final List<Object> objs = new ArrayList<Object>();

		void put(int c) {
			if (n == code.length)
				code = java.util.Arrays.copyOf(code, 2 * n);
			code[n++] = c;
		}

		void op(int c, int stackChange) {
			put(c);
			sp += stackChange;
			max = Math.max(max, sp);
		}
	}

	/**
	 * @param node a tree
	 * @return its command list
	 * @throws ParseException when the tree holds something other than real numbers
	 */
	public RpCommandList compile(Node node) throws ParseException {
		Builder b = new Builder();
		comp(node, b, operators(jep.getOperatorTable()));
		double[] consts = new double[b.consts.size()];
		for (int i = 0; i < consts.length; ++i)
			consts[i] = b.consts.get(i);
		return new RpCommandList(java.util.Arrays.copyOf(b.code, b.n), consts, b.objs.toArray(), b.max);
	}

	private static Operator[] operators(OperatorTableI ot) {
		return new Operator[] { ot.getAdd(), ot.getSubtract(), ot.getMultiply(), ot.getDivide(), ot.getMod(),
				ot.getPower(), ot.getLT(), ot.getGT(), ot.getLE(), ot.getGE(), ot.getEQ(), ot.getNE(),
				ot.getUMinus(), ot.getUPlus(), ot.getNot(), ot.getAnd(), ot.getOr(), ot.getAssign(),
				ot.getList(), ot.getEle() };
	}

	private void comp(Node n, Builder b, Operator[] ops) throws ParseException {
		if (n instanceof ASTConstant) {
			Double d = Values.toReal(n.getValue());
			if (d == null)
				throw new ParseException("RpEval only takes real numbers, not " + n.getValue());
			b.op(CONST, 1);
			b.put(b.consts.size());
			b.consts.add(d);
			return;
		}
		if (n instanceof ASTVarNode) {
			b.op(VAR, 1);
			b.put(getVarRef(n.getVar()));
			return;
		}
		PostfixMathCommandI f = n.getPFMC();
		if (f == null)
			throw new ParseException("RpEval cannot compile " + n);
		int nc = n.jjtGetNumChildren();
		Operator op = n.getOperator();
		int code = -1;
		for (int i = 0; op != null && i < ops.length && code < 0; ++i)
			if (op == ops[i])
				code = OP_CODES[i];
		if (code == LIST)
			throw new ParseException("RpEval only takes real numbers, not " + op.getName());
		if (code == ASSIGN) {
			Variable v = n.jjtGetChild(0).getVar();
			if (!(n.jjtGetChild(0) instanceof ASTVarNode) || v.isConstant())
				throw new ParseException("RpEval can only assign to a variable");
			comp(n.jjtGetChild(1), b, ops);
			b.op(ASSIGN, 0);
			b.put(getVarRef(v));
		} else if (code == AND || code == OR) {
			comp(n.jjtGetChild(0), b, ops);
			b.op(code, -1);
			int jump = b.n;
			b.put(0);
			comp(n.jjtGetChild(1), b, ops);
			b.op(BOOL, 0);
			b.code[jump] = b.n;
		} else if (code >= ADD) {
			for (int i = 0; i < nc; ++i)
				comp(n.jjtGetChild(i), b, ops);
			if (code >= UMINUS)
				b.op(code, 0);
			for (int i = 1; i < nc; ++i)
				b.op(code, -1);
		} else if (f instanceof CallbackEvaluationI) {
			b.op(CALLBACK, 1);
			b.put(b.objs.size());
			b.objs.add(n);
		} else {
			if (!f.checkNumberOfParameters(nc))
				throw new ParseException("Function " + n.getName() + " cannot take " + nc + " arguments");
			for (int i = 0; i < nc; ++i)
				comp(n.jjtGetChild(i), b, ops);
			b.op(FUN, 1 - nc);
			b.put(b.objs.size());
			b.put(nc);
			b.objs.add(f);
		}
	}

	/**
	 * @param cl a command list of this RpEval
	 * @return its value
	 * @throws EvaluationException when a function fails
	 */
	public double evaluate(RpCommandList cl) throws EvaluationException {
		sync();
		int[] c = cl.code;
		double[] s = new double[cl.depth + 1];
		int sp = 0, pc = 0;
		while (pc < c.length) {
			switch (c[pc++]) {
			case CONST: s[sp++] = cl.consts[c[pc++]]; break;
			case VAR: {
				int r = c[pc++];
				if (trapNullValues && !valid[r])
					throw new EvaluationException("Cannot find value of " + vars.get(r).getName());
				s[sp++] = vals[r];
				break;
			}
			case ASSIGN: {
				int r = c[pc++];
				vals[r] = s[sp - 1];
				valid[r] = dirty[r] = true;
				break;
			}
			case FUN: {
				PostfixMathCommandI f = (PostfixMathCommandI) cl.objs[c[pc++]];
				Object[] args = new Object[c[pc++]];
				sp -= args.length;
				for (int i = 0; i < args.length; ++i)
					args[i] = s[sp + i];
				s[sp++] = result(Values.call(f, args));
				break;
			}
			case CALLBACK: {
				Node n = (Node) cl.objs[c[pc++]];
				n.getPFMC().setCurNumberOfParameters(n.jjtGetNumChildren());
				s[sp++] = result(((CallbackEvaluationI) n.getPFMC()).evaluate(n, childEvaluator));
				break;
			}
			case AND:
				if (s[sp - 1] == 0) {
					s[sp - 1] = 0;
					pc = c[pc];
				} else {
					pc++;
					sp--;
				}
				break;
			case OR:
				if (s[sp - 1] != 0) {
					s[sp - 1] = 1;
					pc = c[pc];
				} else {
					pc++;
					sp--;
				}
				break;
			case BOOL: s[sp - 1] = s[sp - 1] != 0 ? 1 : 0; break;
			case ADD: sp--; s[sp - 1] += s[sp]; break;
			case SUB: sp--; s[sp - 1] -= s[sp]; break;
			case MUL: sp--; s[sp - 1] *= s[sp]; break;
			case DIV: sp--; s[sp - 1] /= s[sp]; break;
			case MOD: sp--; s[sp - 1] %= s[sp]; break;
			case POW: sp--; s[sp - 1] = Math.pow(s[sp - 1], s[sp]); break;
			case LT: sp--; s[sp - 1] = s[sp - 1] < s[sp] ? 1 : 0; break;
			case GT: sp--; s[sp - 1] = s[sp - 1] > s[sp] ? 1 : 0; break;
			case LE: sp--; s[sp - 1] = s[sp - 1] <= s[sp] ? 1 : 0; break;
			case GE: sp--; s[sp - 1] = s[sp - 1] >= s[sp] ? 1 : 0; break;
			case EQ: sp--; s[sp - 1] = s[sp - 1] == s[sp] ? 1 : 0; break;
			case NE: sp--; s[sp - 1] = s[sp - 1] != s[sp] ? 1 : 0; break;
			case UMINUS: s[sp - 1] = -s[sp - 1]; break;
			case NOT: s[sp - 1] = s[sp - 1] == 0 ? 1 : 0; break;
			default: break; // UPLUS
			}
		}
		return s[0];
	}

	private static double result(Object o) throws EvaluationException {
		Double d = Values.toReal(o);
		if (d == null)
			throw new EvaluationException("RpEval only takes real numbers, not " + o);
		return d;
	}

	/** Takes the Jep values that changed since they were last seen. */
	private void sync() {
		for (int i = 0; i < vars.size(); ++i) {
			Object v = vars.get(i).getValue();
			if (v != seen[i])
				take(i, v);
		}
	}

	private void take(int i, Object v) {
		seen[i] = v;
		valid[i] = v != null;
		if (v != null) {
			Double d = Values.toReal(v);
			vals[i] = d == null ? Double.NaN : d;
		}
	}

	/**
	 * @param name the name of a variable, added to the Jep if it has none such
	 * @return the reference of its slot
	 */
	public int getVarRef(String name) {
		return getVarRef(jep.addVariable(name));
	}

	/**
	 * @param var a variable of the Jep
	 * @return the reference of its slot, made if needed
	 */
	public int getVarRef(Variable var) {
		Integer r = refs.get(var);
		if (r != null)
			return r;
		int i = vars.size();
		if (i == vals.length) {
			vals = java.util.Arrays.copyOf(vals, 2 * i);
			seen = java.util.Arrays.copyOf(seen, 2 * i);
			valid = java.util.Arrays.copyOf(valid, 2 * i);
			dirty = java.util.Arrays.copyOf(dirty, 2 * i);
		}
		vars.add(var);
		refs.put(var, i);
		vals[i] = 0.0;
		dirty[i] = false;
		take(i, var.getValue());
		return i;
	}

	/**
	 * Sets the value of a slot; the Jep variable keeps its value until updateJepVariables.
	 * @param ref the reference of the slot
	 * @param val the value
	 */
	public void setVarValue(int ref, double val) {
		vals[ref] = val;
		valid[ref] = dirty[ref] = true;
	}

	/**
	 * @param ref the reference of a slot
	 * @return its value
	 */
	public double getVarValue(int ref) {
		return vals[ref];
	}

	/**
	 * @param ref the reference of a slot
	 * @return its variable
	 */
	public Variable getVariable(int ref) {
		return vars.get(ref);
	}

	/** Copies to the Jep variables, as Doubles, the values set by assignments or setVarValue. */
	public void updateJepVariables() {
		for (int i = 0; i < vars.size(); ++i)
			if (dirty[i]) {
				dirty[i] = false;
				Variable v = vars.get(i);
				if (v.setValue(vals[i]))
					seen[i] = v.getValue();
			}
	}

	/** Forgets every slot and compiled child; command lists compiled before cannot be used after. */
	public void cleanUp() {
		vars.clear();
		refs.clear();
		subLists.clear();
	}
}
