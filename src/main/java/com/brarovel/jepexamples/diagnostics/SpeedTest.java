package com.brarovel.jepexamples.diagnostics;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.Variable;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealFunctionTable;
import com.brarovel.jep.reals.RealVariableTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Times the evaluation of a set of expressions under several configurations and prints one row
 * of times (ms) per expression, a column per configuration.
 */
public class SpeedTest {
	/** passes of each expression set */
	public int num_itts = 10000;
	/** number of sample values per variable */
	public int num_vals = 10;
	Outputter out;
	List<EvaluationConfig> configs = new ArrayList<>();
	long[] totals;

	public SpeedTest(Outputter out) {
		this.out = out;
	}

	/** Receives the text of the report; writes to System.out. */
	public static class Outputter {
		public void println(String s) {
			System.out.println(s);
		}
	}

	/** Adds a configuration; columns follow the order of addition. */
	public void addConfig(EvaluationConfig cfg) {
		cfg.st = this;
		configs.add(cfg);
	}

	/** Prints the header. */
	public void init() {
		totals = new long[configs.size()];
		out.println("Speed test: " + num_itts + " iterations, times in ms");
		StringBuilder sb = new StringBuilder();
		for (EvaluationConfig c : configs) sb.append(c.name).append('\t');
		out.println(sb + "expression");
	}

	/** Prints the totals and what each configuration is. */
	public void fini() {
		StringBuilder sb = new StringBuilder();
		for (long t : totals) sb.append(t).append('\t');
		out.println(sb + "total");
		for (EvaluationConfig c : configs) out.println(c.name + "\t" + c.description());
	}

	/** Runs the built-in expressions on every configuration. */
	public static void runTests(SpeedTest st) {
		String[] xy = { "x", "y" };
		st.time(new String[] { "x+y" }, xy);
		st.time(new String[] { "x*y-x/y" }, xy);
		st.time(new String[] { "x^2+2*x*y+y^2" }, xy);
		st.time(new String[] { "1+x+x*x/2+x*x*x/6" }, new String[] { "x" });
		st.time(new String[] { "(x+1)*(y-2)*(z+3)" }, new String[] { "x", "y", "z" });
		st.time(new String[] { "x+y", "x-y", "x*y", "x/y" }, xy);
	}

	void time(String[] exprs, String[] varNames) {
		double[][] values = new double[varNames.length][num_vals];
		for (int i = 0; i < varNames.length; i++)
			for (int k = 0; k < num_vals; k++)
				values[i][k] = 1 + 0.1 * k + 0.5 * i;
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < configs.size(); c++) {
			long t = configs.get(c).doEval(exprs, varNames, values);
			totals[c] += t;
			sb.append(t).append('\t');
		}
		out.println(sb + String.join("; ", exprs));
	}

	/** One way of evaluating: a Jep and how to time it. */
	public static abstract class EvaluationConfig {
		public Jep jep;
		public String name;
		/** the loop runs num_itts/div passes and the time is multiplied by div */
		public int div = 1;
		public SpeedTest st;

		public EvaluationConfig(String name) {
			this.name = name;
		}

		/**
		 * Evaluates the expressions num_itts times, cycling through the values.
		 * @return time in ms, 0 after an error
		 */
		public long doEval(String[] exprs, String[] varNames, double[][] values) {
			try {
				Variable[] vars = new Variable[varNames.length];
				for (int i = 0; i < vars.length; i++)
					vars[i] = jep.addVariable(varNames[i], getValue(values[i][0]));
				Node[] trees = new Node[exprs.length];
				for (int i = 0; i < exprs.length; i++)
					trees[i] = jep.parse(exprs[i]);
				long t0 = System.currentTimeMillis();
				for (int k = 0; k < st.num_itts / div; k++) {
					for (int i = 0; i < vars.length; i++)
						vars[i].setValue(getValue(values[i][k % st.num_vals]));
					for (Node n : trees)
						jep.evaluate(n);
				}
				return (System.currentTimeMillis() - t0) * div;
			} catch (Exception e) {
				System.out.println("Error: " + name + "\t" + e);
				return 0;
			}
		}

		public abstract String description();

		/** @return the value a variable gets for v */
		public Object getValue(double v) {
			return v;
		}
	}

	/** BigDecimal numbers and operators at a MathContext. */
	public static class BDConfig extends EvaluationConfig {
		MathContext mc;

		public BDConfig(String name, MathContext mc) {
			super(name);
			this.mc = mc;
			jep = new Jep(new BigDecNumberFactory(mc), new FieldOperatorTable(new BigDecimalField(mc)));
			div = 10;
		}

		@Override
		public Object getValue(double v) {
			return new BigDecimal(Double.toString(v), mc);
		}

		@Override
		public String description() {
			return "BigDecimal field, standard evaluator";
		}
	}

	/** A standard Jep. */
	public static class JepConfig extends EvaluationConfig {
		public JepConfig(String name) {
			super(name);
			jep = new Jep();
		}

		@Override
		public String description() {
			return "Standard Jep";
		}
	}

	/** A Jep with real functions and variables only. */
	public static class RealConfig extends EvaluationConfig {
		public RealConfig(String name) {
			super(name);
			jep = new Jep(new RealFunctionTable(), new RealVariableTable(false));
		}

		@Override
		public String description() {
			return "Real function and variable tables";
		}
	}
}
