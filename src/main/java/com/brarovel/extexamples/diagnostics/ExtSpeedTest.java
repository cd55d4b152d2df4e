/*
 * Registers several evaluation set-ups with the SpeedTest harness and runs its timing tests over
 * them. main builds the harness, optionally sets the iteration count, adds each configuration,
 * then calls init, runTests and fini in that order. MrpConfig and RpeConfig override doEval: they
 * add the variables, parse and compile every expression once, and resolve variable references,
 * then time only a loop that sets values and evaluates. The other configurations only build a Jep
 * with a particular operator table, number factory or evaluator, and rely on SpeedTest for
 * evaluation and timing.
 */
package com.brarovel.extexamples.diagnostics;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpVarRef;
import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.extensions.fastreal.RpEvaluator;
import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.field.implementations.StringField;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.FastEvaluator;
import com.brarovel.jepexamples.diagnostics.SpeedTest;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This is performs speed checks on the various extension modules.
 */
public class ExtSpeedTest {

	/**
	 * Shared by both BigDecimal configurations, so they use the same precision and rounding.
	 */
	static MathContext MC=MathContext.DECIMAL64;

	/**
	 * Command line arguments.  
	 * If present the first parameter is the number of iterations to run 
	 * the evaluations
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		SpeedTest.Outputter out = new SpeedTest.Outputter();
		SpeedTest st = new SpeedTest(out);
		// Only a call with exactly one argument changes the iteration count; a non-integer
		// argument makes parseInt throw NumberFormatException.
		if(args.length==1) {
			st.num_itts = Integer.parseInt(args[0]);
		}

		// add all the evaluation sets you want to test
		st.addConfig(new BDFieldConfig("BDF", MC));
		st.addConfig(new SpeedTest.BDConfig("BD", MC));
		st.addConfig( new FieldConfigD("DblF"));
		st.addConfig( new FieldConfig("StdF"));
		st.addConfig( new SpeedTest.JepConfig("Jep"));
		st.addConfig( new SpeedTest.RealConfig("Real"));
		st.addConfig( new RpEvaluatorConfig("RpEv"));
		st.addConfig( new MrpConfig("MRpe2"));
		st.addConfig( new RpeConfig("Rpe"));

		st.init();
		SpeedTest.runTests(st);
		st.fini();
	}
	
	/**
	 * Times the fastmatrix evaluator, running a dimension pass over each tree before it is
	 * compiled.
	 */
	static class MrpConfig extends SpeedTest.EvaluationConfig {
		MrpEval rpe;
		int mul=1;
		DimensionVisitor dimV;

		public MrpConfig(String name) {
			super(name);
			jep = new Jep();
			rpe = new MrpEval(jep, new DoubleMatrixFactory());	
			dimV = new DimensionVisitor(jep);
		}

		@Override
		public long doEval(String[] exprs, String[] varNames, double[][] values) {
			long t1=0;
			try {

				Variable[] vars = new Variable[varNames.length];
				for (int i=0; i<varNames.length; i++) {
					// Each variable is seeded with its first sample value, unlike RpeConfig, which
					// adds variables with no value.
					vars[i] = jep.addVariable(varNames[i], values[i][0]);
				}

				Node[] trees = new Node[exprs.length];
				MrpCommandList[] coms = new MrpCommandList[exprs.length];
				for(int i=0; i<exprs.length; i++) {
					trees[i] = jep.parse(exprs[i]);
					// The dimension pass comes before compile for each expression, so every tree
					// is visited before the evaluator compiles it.
					dimV.visit(trees[i]);
					coms[i] = rpe.compile(trees[i]);
				}
				// References are resolved once here so the timed loop does no lookup by name.
				MrpVarRef[] ids = new MrpVarRef[vars.length];
				for (int i=0; i<vars.length; i++) {
					ids[i] = rpe.getVarRef(vars[i]);
				}

				// The clock starts after parsing and compiling, so only value setting and
				// evaluation are timed.
				long t0=System.currentTimeMillis();

				// k%st.num_vals cycles through the sample columns; with num_vals 3, iteration k=4
				// uses column 1.
				for (int k=0; k<st.num_itts*mul; k++) {
					for (int i=0; i<vars.length; i++)
						rpe.setVarValue(ids[i], values[i][k%st.num_vals]);
					for(int i=0; i<exprs.length; i++) {
						rpe.evaluate( coms[i]);
					}
				}
				t1=System.currentTimeMillis()-t0;
			} catch(Exception e) {
				System.out.println("Error: "+name+"\t"+e.toString());
			}
			// Integer division by mul scales the time back to num_itts iterations; with mul 2 and
			// t1 15, the result is 7.
			return t1/mul;
		}

		@Override
		public String description() {
			return "Fastmatrix";
		}
	}
	
	/**
	 * Times the fastreal RpEval path, with each expression compiled to a command list before
	 * timing begins.
	 */
	static class RpeConfig extends SpeedTest.EvaluationConfig {
		RpEval rpe;
		int mul=1;

		public RpeConfig(String name) {
			super(name);
			jep = new Jep();
			rpe = new RpEval(jep);	
		}

		@Override
		public long doEval(String[] exprs, String[] varNames, double[][] values) {
			long t1=0;
			try {

				Variable[] vars = new Variable[varNames.length];
				for (int i=0; i<varNames.length; i++) {
					// Values are not given here; the timed loop supplies each one through
					// setVarValue.
					vars[i] = jep.addVariable(varNames[i]);
				}

				Node[] trees = new Node[exprs.length];
				for(int i=0; i<exprs.length; i++) {
					trees[i] = jep.parse(exprs[i]);
				}

				RpCommandList[] coms = new RpCommandList[exprs.length];
				for(int i=0; i<exprs.length; i++) {
					coms[i] = rpe.compile(trees[i]);
				}
				int[] ids = new int[vars.length];
				for (int i=0; i<vars.length; i++) {
					ids[i] = rpe.getVarRef(vars[i]);
				}

				long t0=System.currentTimeMillis();

				for (int k=0; k<st.num_itts*mul; k++) {
					for (int i=0; i<vars.length; i++)
						rpe.setVarValue(ids[i], values[i][k%st.num_vals]);
					for(int i=0; i<exprs.length; i++) {
						rpe.evaluate( coms[i]);
					}
				}
				t1=System.currentTimeMillis()-t0;
			} catch(Exception e) {
				System.out.println("Error: "+name+"\t"+e.toString());
			}
			return t1/mul;
		}

		@Override
		public String description() {
			return "RpEval";
		}
	}
	

	/**
	 * Swaps in RpEvaluator as Jep's evaluator and leaves the evaluation loop to SpeedTest.
	 */
	static class RpEvaluatorConfig extends SpeedTest.EvaluationConfig {
		public RpEvaluatorConfig(String name) {
			super(name);
			jep = new Jep(new RpEvaluator(true));
		}

		@Override
		public String description() {
			return "Fastreal evaluation using the RpEvaluator";
		}
	}	

	
	/**
	 * Evaluates over one BigDecimal field, using mc both for the field arithmetic and for parsing
	 * number literals.
	 */
	static class BDFieldConfig extends SpeedTest.EvaluationConfig {
		MathContext mc;
		public BDFieldConfig(String name, MathContext mc) {
			super(name);

			BigDecimalField bdf = new BigDecimalField(mc);
			FieldOperatorTable opTab = new FieldOperatorTable(bdf);
			
			jep = new Jep(opTab,new BigDecNumberFactory(mc),new FastEvaluator());
			div = 10;
			this.mc = mc;
		}
		
		@Override
		public Object getValue(double v) {
			// Going through Double.toString gives its short decimal form, so 0.1 becomes
			// BigDecimal 0.1 rather than the binary double's full expansion, and the result is
			// then rounded to mc.
			return new BigDecimal(Double.toString(v),mc);
		}

		@Override
		public String description() {
			return "Single BigDecimal Field, FastEvaluator";
		}	
	}
	
	/**
	 * Evaluates over a single DoubleField through a field operator table.
	 */
	static class FieldConfigD extends SpeedTest.EvaluationConfig {
		public FieldConfigD(String name) {
			super(name);

			DoubleField df = new DoubleField();
			FieldOperatorTable opTab = new FieldOperatorTable(df);
			
			jep = new Jep(opTab,new FastEvaluator());
		}
		@Override
		public String description() {
			return "Single Double field, FastEvaluator";
		}	
	}

	/**
	 * Field initialisers run before the constructor body, so the operator table is built on the
	 * collection before any fields are added to it.
	 */
	static class FieldConfig extends SpeedTest.EvaluationConfig {
		NumberFactory numf;
		FieldCollection fieldMethods=new FieldCollection();
		OperatorTableI opTab;
		FieldOperatorTable fieldOperatorTable = new FieldOperatorTable(fieldMethods);
		
		public FieldConfig(String name) {
			super(name);
			opTab = fieldOperatorTable;

			DoubleField df = new DoubleField();
			fieldMethods.addField(df);
			StringField strf = new StringField();
			fieldMethods.addField(strf);
			BooleanField boolf = new BooleanField();
			fieldMethods.addField(boolf);
			ComplexField cf = new ComplexField();
			// The complex field is added wrapped in NumberToComplexDecorator, not directly.
			NumberToComplexDecorator c2cf = new NumberToComplexDecorator(cf);
			fieldMethods.addField(c2cf);

			jep = new Jep(fieldOperatorTable, new FastEvaluator());
		}
		@Override
		public String description() {
			return "Multiple fields, FastEvaluator";
		}
	}
	
}
