/*
 * An interactive console that rebuilds a Jep parser whenever the number field changes. initialise
 * picks a base field, a matrix factory and a matrix field for the current type, layers function
 * and operator tables over them, and wires everything into an MDJep with a structured parser, an
 * evaluator, a differentiation visitor and a polynomial creator. Each input line goes first to
 * testSpecialCommands, which joins continued lines and handles rules, verbose and setfield;
 * setfield changes type and mc and then calls initialise again. Other input reaches
 * processEquation, and its results are shown through the toString overloads.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DPrintVisitor;
import com.brarovel.extensions.djep.DVariableFactory;
import com.brarovel.extensions.djep.DVariableTable;
import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.functions.FieldFactorial;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BigIntegerField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ExactIntegerField;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldCollection;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixField;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericFieldMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.extensions.matrix.objectmat.FieldMatrixField;
import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;
import com.brarovel.extensions.matrix.objectmat.SimpleMatrixField;
import com.brarovel.extensions.matrixdiff.MDJep;
import com.brarovel.extensions.matrixdiff.MatrixDifferentiationVisitor;
import com.brarovel.extensions.polynomials.Coeffs;
import com.brarovel.extensions.polynomials.Compare;
import com.brarovel.extensions.polynomials.Expand;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.polynomials.Simplify;
import com.brarovel.extensions.statistical.Count;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementProduct;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.extensions.statistical.Median;
import com.brarovel.extensions.statistical.Mode;
import com.brarovel.extensions.statistical.Percentile;
import com.brarovel.extensions.statistical.Rank;
import com.brarovel.extensions.statistical.Ranks;
import com.brarovel.extensions.statistical.SortElements;
import com.brarovel.extensions.statistical.Variance;
import com.brarovel.extensions.structure.StandardStructuredParser;
import com.brarovel.extensions.structure.StructureNode;
import com.brarovel.extensions.structure.StructuredEvaluator;
import com.brarovel.extensions.structure.fieldJavaOps.FieldPostDec;
import com.brarovel.extensions.structure.fieldJavaOps.FieldPostInc;
import com.brarovel.extensions.structure.fieldJavaOps.FieldPreDec;
import com.brarovel.extensions.structure.fieldJavaOps.FieldPreInc;
import com.brarovel.extensions.xjep.Clean;
import com.brarovel.extensions.xjep.ExtractEqn;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.extensions.xjep.Subst;
import com.brarovel.extensions.xjep.XEvaluator;
import com.brarovel.extensions.xjep.XOperatorTable;
import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.PrintVisitor;
import com.brarovel.jepexamples.consoles.Console;

import java.math.MathContext;

/**
 * Extends FieldConsole with symbolic, structural, statistical and matrix commands; the instance
 * initializer makes MIXED the starting type.
 */
public class ExtensionsConsole extends FieldConsole { 
	private static final long serialVersionUID = 340L;
	
	/**
	 * Static, so every instance shares it; "verbose on/off" sets it and processEquation reads it
	 * to print each stage of processing.
	 */
	static boolean verbose=false;
	/**
	 * A constant true, so initialise always ends by calling reinitializeComponents.
	 */
	static final boolean evaluate = true;
	/* print stream used when printing the differentiation rules */
	Console.JepPrintStream jps = new Console.JepPrintStream();

	/**
	 * mfact and mfield are null until the first initialise and are replaced on each call;
	 * addStatisticalFunctions reads mfield, so it must run after the switch assigns it.
	 */
	MatrixFactoryI mfact = null;
	MatrixFieldI mfield = null;
	MatrixFieldCollection mfc;

	/* accumulated input of lines ending in \\ */
	String multiline = "";

	{ type = FieldConsole.Type.MIXED; }

	/**
	 * Builds everything from scratch, including a new variable table, so variables defined before
	 * a setfield command are not carried over. Each init* call must run first because the casts
	 * below read the baseField it sets.
	 */
	public void initialise() {
		println("Setting field "+type.name());

		varTab = new DVariableTable();
		varFac = new DVariableFactory();
		varTab.setVariableFactory(varFac);
		fields = new FieldCollection();

		try 
		{
			// STANDARD, EXACTINT, DOUBLE, RATIONAL, BIGDEC and BIGINT wrap their matrix field in a
			// MatrixFieldCollection together with a BooleanField; INTEGER, COMPLEX and MIXED use
			// the matrix field alone.
			switch(type)
			{
			case STANDARD:
				initStandard();
				mfact = new ObjectMatrixFactory();
				mfield = new SimpleMatrixField(mfact);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());
				
				break;
			case INTEGER:
				initInteger();
				mfact = new ObjectMatrixFactory();
				mfield = new FieldMatrixField(mfact, fields);				
				break;
			case EXACTINT:
				initExactInteger();
				// The cast depends on initExactInteger having set baseField to an
				// ExactIntegerField; any other class throws ClassCastException, which the catch
				// below turns into program exit.
				ExactIntegerField eif = (ExactIntegerField) baseField;
				mfact = new GenericMatrixFactory<>(eif);
				mfield = new GenericFieldMatrixField<>(
						(GenericMatrixFactory) mfact, eif);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());
				break;
			case COMPLEX:
				initComplex();
				mfact = new ComplexMatrixFactory();
				mfield = 
					new ComplexMatrixField((ComplexMatrixFactory) mfact);
				break;
			case DOUBLE:
				initDouble();
				mfact = new DoubleMatrixFactory();
				mfield = new DoubleMatrixField(mfact);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());
				break;
			case RATIONAL:
				initRational();
				mfact = new GenericMatrixFactory<>((RationalField) baseField);
				mfield = new GenericFieldMatrixField<>(
						(GenericMatrixFactory) mfact, (RationalField) baseField);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());
				break;
			case BIGDEC:
				initBigDec();
				mfact = new GenericMatrixFactory<>((BigDecimalField) baseField); 
				mfield = new GenericFieldMatrixField<>(
						(GenericMatrixFactory) mfact, (BigDecimalField) baseField);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());
				break;
			case MIXED:
				initMixed();
				mfact = new ObjectMatrixFactory(fields);
				mfield = new FieldMatrixField(mfact, fields);
				break;
			case BIGINT:
				initBigInt();
				mfact = new GenericMatrixFactory<>((BigIntegerField) baseField); 
				mfield = new GenericFieldMatrixField<>(
						(GenericMatrixFactory) mfact, (BigIntegerField) baseField);
				mfield = new MatrixFieldCollection(mfield,new BooleanField());				
				break;
			}
			// The tables are layered: funTab is wrapped by a MatrixFunctionTable, and the
			// operators are chained MatrixOperatorTable, then JavaOperatorTable, then
			// XOperatorTable, each built from the one before, so only xot goes to the parser.
			funTab = new MatrixFunctionTable(funTab, mfact, mfield);
			MatrixOperatorTable opTab = 
				new MatrixOperatorTable(mfact, mfield);
			JavaOperatorTable jot = new JavaOperatorTable(opTab, 
					new String[]{"^","^^"});
			// field versions of the increment and decrement operators
			jot.getPostDec().setPFMC(new FieldPostDec(fields));
			jot.getPostInc().setPFMC(new FieldPostInc(fields));
			jot.getPreDec().setPFMC(new FieldPreDec(fields));
			jot.getPreInc().setPFMC(new FieldPreInc(fields));
			XOperatorTable xot = new XOperatorTable(jot,new String[]{":="}); 
			StandardStructuredParser fp = new StandardStructuredParser();
			XEvaluator fje = new XEvaluator();
			fje.setForce(true);
			fje.setTrapNullValues(false);
			StructuredEvaluator sse = new StructuredEvaluator(fje);

			// The differentiation visitor, tree utilities and polynomial creator all take this
			// type's matrix factory or field, so they follow the field chosen above.
			MatrixDifferentiationVisitor mjdv = new MatrixDifferentiationVisitor(mfact);
			FieldTreeUtils ftu = new FieldTreeUtils(mfield);
			PolynomialCreator jpc = new PolynomialCreator(mfield);
			// numf comes from the superclass; the MDJep built here is also the DJep and MDJep that
			// later casts in this class rely on.
			jep = new MDJep(numf, varTab, xot, funTab, fp, sse, 
					mjdv, ftu, jpc);
			jep.setAllowUndeclared(true);
			jep.setAllowAssignment(true);
			jep.setImplicitMul(true);
			((DJep) jep).addStandardDiffRules();
			// Kept as an MDJep so it can be handed to the symbolic functions registered below.
			MDJep mjep = (MDJep) jep;
			// Only COMPLEX passes false, so a complex console has no median, rank, ranks, mode or
			// percentile functions. A Type value not listed here would match no case and get no
			// statistical functions at all.
			switch(type)
			{
			case STANDARD:
			case INTEGER:
			case EXACTINT:
			case DOUBLE:
			case RATIONAL:
			case BIGDEC:	
			case MIXED:
			case BIGINT:
				addStatisticalFunctions(true);
				break;
			case COMPLEX:
				addStatisticalFunctions(false);
				break;
			}
			// tryAddConstant is used for true and false, while the functions below are added with
			// addFunction.
			jep.tryAddConstant("true", Boolean.TRUE);
			jep.tryAddConstant("false", Boolean.FALSE);

			// symbolic operations on variables
			jep.addFunction("compare", new Compare(mjep, false));
			jep.addFunction("expand", new Expand(mjep));
			jep.addFunction("simplify", new Simplify(mjep));
			jep.addFunction("coeffs", new Coeffs(mjep));
			jep.addFunction("clean",new Clean(mjep));
			jep.addFunction("subst",new Subst(mjep));
			jep.addFunction("eqn",new ExtractEqn(mjep));

			// remove the if function
			funTab.remove("if");

			// factorial over the base field
			jep.addFunction("factorial", 
					new FieldFactorial(baseField));

			// printing functions
			jep.addFunction("print", new PrintFunction());
			jep.addFunction("println", new PrintFunction(", ", "\n"));
			jep.addFunction("printf", new PrintfFunction());

			// Defaults to 15 significant figures. BIGDEC and MIXED take the precision from mc
			// instead, for example 16 for MathContext.DECIMAL64 and 0 for MathContext.UNLIMITED,
			// and that value goes to setFormat unchanged.
			int sigfig=15;
			if(type==FieldConsole.Type.BIGDEC || type==FieldConsole.Type.MIXED)
				sigfig = mc.getPrecision();
			setFormat(sigfig);

			if(evaluate) jep.reinitializeComponents();
		}
		catch (Exception e) {
			// Any setup failure ends the JVM with status -1, including one caused by initialise
			// being run again from a setfield command.
			System.out.println("Initialization error");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Prints its arguments with sep between them and term after the last one, then returns an
	 * empty string as its value. println(1,2) therefore writes 1, then ", ", then 2, then a
	 * newline.
	 */
	public class PrintFunction extends NaryFunction
	{
		private static final long serialVersionUID = 350L;
		String sep;
		String term;

		public PrintFunction(String sep, String term) { this.sep=sep; this.term=term; }
		/**
		 * A comma separator and an empty terminator, so consecutive print calls continue on the
		 * same output line.
		 */
		public PrintFunction() { this.sep=", "; this.term=""; }

		public Object eval(Object[] args) throws EvaluationException {

			int nargs = args.length;
			for(int i=0;i<nargs;i++)
			{
				if(i>0) print(sep);
				print(args[i]);
			}
			print(term);
			return "";
		}
	}

	/**
	 * Formats with String.format and prints the result without adding a newline. For example,
	 * printf("%6.3f%n",x) with x equal to the Double 3.14159 prints " 3.142" and then a line
	 * separator.
	 */
	public class PrintfFunction extends NaryFunction
	{
		private static final long serialVersionUID = 350L;
		String sep;
		String term;

		public PrintfFunction(String sep, String term) { this.sep=sep; this.term=term; }
		public PrintfFunction() { this.sep=", "; this.term=""; }

		public Object eval(Object[] args) throws EvaluationException {
			// This copies every argument after the format string.
			if(args.length==0 || !(args[0] instanceof String))
				throw new EvaluationException("printf needs a format string as its first argument");
			// The check above guarantees args.length is at least 1; with only a format string,
			// oargs is empty.
			Object[] oargs = new Object[args.length-1];
			System.arraycopy(args,1,oargs,0,args.length-1);
			// String.format throws its own unchecked exceptions when a conversion does not fit an
			// argument's type.
			String str = String.format((String) args[0], oargs);
			print(str);
			return "";
		}
	}

	/**
	 * Registers the functions on funTab, which at this point is the MatrixFunctionTable. Each
	 * function gets mfield, so its arithmetic uses the current field.
	 */
	void addStatisticalFunctions(boolean extra)
	{
		funTab.addFunction("min", new ElementMinMax(ElementMinMax.Type.MIN, mfield));
		funTab.addFunction("max", new ElementMinMax(ElementMinMax.Type.MAX, mfield));
		funTab.addFunction("sum", new ElementSum(mfield));
		funTab.addFunction("count", new Count(mfield));
		funTab.addFunction("product", new ElementProduct(mfield));
		funTab.addFunction("sort", new SortElements(true, mfield));
		funTab.addFunction("mean",new Mean(mfield));
		funTab.addFunction("sd",new Variance(Variance.Type.POPSD, mfield));
		funTab.addFunction("var",new Variance(Variance.Type.POPVAR, mfield));
		if(extra)
		{
			funTab.addFunction("median",new Median(mfield));
			funTab.addFunction("rank",new Rank(Rank.Type.COMPETITION, true, mfield));
			funTab.addFunction("ranks",new Ranks(Ranks.Type.COMPETITION, true, mfield));
			funTab.addFunction("mode", new Mode(mfield));
			// The four percentile names select the INCLUSIVE, EXCLUSIVE, MID and NEAREST types, in
			// that order.
			funTab.addFunction("percentile", new Percentile(mfield, 
					Percentile.Type.INCLUSIVE));
			funTab.addFunction("percentileE", new Percentile(mfield, 
					Percentile.Type.EXCLUSIVE));
			funTab.addFunction("percentileM", new Percentile(mfield, 
					Percentile.Type.MID));
			funTab.addFunction("percentileN", new Percentile(mfield, 
					Percentile.Type.NEAREST));
		}
	}

	public void printIntroText()
	{
		println("Jep Extensions: with differentiation, symbolic operations,");
		println(" structured programming, statistical functions and matrix support");
		printStdHelp();
	}

	/**
	 * Lists the commands this subclass adds, then appends the superclass help.
	 */
	public void printHelp()
	{
		println("Symbolic commands:");
		println("  diff(x^2,x)                  differentiate x^2 with respect to x");
		println("  rules                        prints the set of differentiation rules used");
		println("  clean(0+1*x)                 cleans a expression");
		println("  simplify(2x+3x)              simplifies a expression using the polynomial simplification algorithm");		
		println("  expand((x+1)*(x-1))          expands a polynomial'");
		println("  compare((x+1)^2, x^2+2x+1)   compares without expansion");
		println("  coeffs(x^2+2x+1,x)           extract coefficients as an array");
		println("  subst(x*y*z,y=x+1,z=x-1)     substitution rhs equations into the lhs expression");
		println(" Symbolic assignment");
		println("  f := x^2                    set f to have and equation from the rhs");
		println("  eqn(f)                      extract equation from a symbolic variable");
		println("   verbose on/verbose off      switch verbose mode on or off");
		println("");
		println("Structural commands:");
		println("    for(i=1;i<10;++i) { ... }  for loop ");
		println("    while(i<10) { ... }        while loops");
		println("    break;                     (inside a loop)");
		println("    continue;                  (inside a loop)");
		println("    if(i<10) { ... } else { ... }");
		println("    statement; statement");
		println("    { statement; statement }");
		println("    print(a,b,c)               prints the arguments");
		println("    println(a,b,c)");
		println("    printf(\"%6.3f%n\",x)");
		println("Multiline commands can be added with \\\\");
		println("");
		super.printHelp();
	}
	
	/**
	 * While a continued command is buffered, the prompt changes so the user can tell that the next
	 * line will be appended.
	 */
	public String getPrompt() {
		if(multiline.length()>0)
			return "... > ";
		else return super.getPrompt();
	}

	/**
	 * Continuation is checked before any command. A line ending in two backslash characters is
	 * stored without them and nothing is run. The next line without them is appended and handed
	 * back through setAlteredCommand. For example, "x=1;\\" and then "y=2" yields "x=1;y=2", with
	 * no separator inserted. The joined text is returned as ALTERED without being tested against
	 * rules, verbose or setfield here.
	 */
	public SPEC_ACTION testSpecialCommands(String input) {
		if(input.endsWith("\\\\"))
		{
			String base = input.substring(0, input.length()-2);
			multiline =multiline+base;
			return SPEC_ACTION.BREAK;
		} else {
			if(multiline.length()>0)
			{
				setAlteredCommand(multiline+input);
				multiline=""; 
				return SPEC_ACTION.ALTERED;	
			}
		}
		// Prints the differentiation rules to jps and runs no equation.
		if (input.equals("rules")) {	
			((DJep) jep).getDifferentationVisitor().printDiffRules(jps);
			return SPEC_ACTION.BREAK;
		} else if (input.startsWith("verbose")) { 
			// Splits on whitespace and looks only at the second word. A lone "verbose", or any
			// word other than on or off, leaves the flag unchanged but still consumes the input.
			String[] strs = input.split("\\s+");
			if(strs.length>1) {
				if(strs[1].equals("on"))verbose=true;
				if(strs[1].equals("off"))verbose=false;
			}
			return SPEC_ACTION.BREAK;
		} else if (input.toLowerCase().startsWith("setfield")) {	
			// split is inherited. With fewer than two words there is no field name, so only the
			// usage line is printed.
			String[] strs = split(input);
			if(strs.length<2) {
				println("Usage: setfield field; 'help' lists the fields.");
				return SPEC_ACTION.BREAK;
			}
			String f = strs[1];
			// The word count picks the MathContext. Two words give DECIMAL64. Three give the
			// stated precision with HALF_UP, or UNLIMITED. Four or more use the third word as
			// precision and the upper-cased fourth word as rounding mode, and any later words are
			// ignored. For example, "setfield bigdec 30 half_even" builds "precision=30
			// roundingMode=HALF_EVEN". A malformed string makes the MathContext constructor throw
			// before type changes.
			if(f.equalsIgnoreCase("bigdec") || f.equalsIgnoreCase("bigdecimal") )
			{				
				if(strs.length==2)
				{
					mc = MathContext.DECIMAL64;
				}
				else if(strs.length==3)
				{
					String prec = strs[2];
					if(prec.equalsIgnoreCase("unlimited"))
						mc = MathContext.UNLIMITED;
					else
						mc = new MathContext("precision="+prec+" roundingMode=HALF_UP");
				}
				else if(strs.length>=4)
				{
					String prec = strs[2];
					String round = strs[3].toUpperCase();
					mc = new MathContext("precision="+prec+" roundingMode="+round);
				}
				this.type = FieldConsole.Type.BIGDEC;
				initialise();
				return SPEC_ACTION.BREAK;
			} else 	if(f.equalsIgnoreCase("mixed") )
			{				
				// Precision is parsed by the same rules as for bigdec, but the console switches to
				// MIXED.
				if(strs.length==2)
				{
					mc = MathContext.DECIMAL64;
				}
				else if(strs.length==3)
				{
					String prec = strs[2];
					if(prec.equalsIgnoreCase("unlimited"))
						mc = MathContext.UNLIMITED;
					else
						mc = new MathContext("precision="+prec+" roundingMode=HALF_UP");
				}
				else if(strs.length>=4)
				{
					String prec = strs[2];
					String round = strs[3].toUpperCase();
					mc = new MathContext("precision="+prec+" roundingMode="+round);
				}
				this.type = FieldConsole.Type.MIXED;
				initialise();
				return SPEC_ACTION.BREAK;
			} else {
				// Any other name is compared case-insensitively with each Type name, for example
				// "setfield double". mc is left as it was, so an earlier precision carries over to
				// later BIGDEC or MIXED formatting.
				for(Type t : Type.values()) {
					if(f.equalsIgnoreCase(t.name())) {
						this.type = t;
						initialise();
						return SPEC_ACTION.BREAK;						
					}
				}
				println("Could not find field "+f);
				return SPEC_ACTION.BREAK;
			}
		}
		// Input that is not one of these commands falls through to the superclass handling.
		return super.testSpecialCommands(input);
	}




	/**
	 * This function process a parsed equation.
	 * It is responsible for displaying the equation, simplifying it 
	 * and evaluating.
	 * 
	 * @param node
	 * @throws JepException
	 */
	public Object processEquation(Node node) throws JepException {
		// Kept as a DJep so that preprocess, clean and the print-visitor modes can be called on
		// it.
		DJep mjep = (DJep) jep;
		Node cleaned;
		Node internal;
		Object cob;
		// Structure nodes such as loops and blocks skip preprocessing, cleaning and printing and
		// are evaluated as parsed.
		if(node instanceof StructureNode)
		{
			internal = node;
		} else {

			if(verbose)
			{
				print("Parsed:\t\t");
				println(mjep.toString(node));
			}

			// preprocess must come before clean, and the cleaned tree is what gets evaluated.
			Node pre =mjep.preprocess(node);

			if(verbose)
			{
				print("Processed:\t");
				println(mjep.toString(pre));
			}

			cleaned = mjep.clean(pre);

			if(verbose)
			{
				print("Internal:\t");
				// switch the print visitor to show the internal form, then restore it
				mjep.getPrintVisitor().setMode(PrintVisitor.FULL_BRACKET, true);
				mjep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, false);
				mjep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, true);
				println(mjep.toString(cleaned));
				mjep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, true);
				mjep.getPrintVisitor().setMode(PrintVisitor.FULL_BRACKET, false);
				mjep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, false);
				// The label is printed only in verbose mode; the cleaned expression itself is
				// printed every time.
				print("Cleaned:\t");
			}

			println(mjep.toString(cleaned));
			internal=cleaned;
		}

		try {
			// An EvaluationException whose message starts with "Cannot find value of" is reported
			// and gives a null result. Any other evaluation error is rethrown to the caller.
			cob = mjep.evaluate(internal);
			print("Value:\t\t");
			println(cob);
		} catch (EvaluationException jee) {
			if(jee.getMessage().startsWith("Cannot find value of")) {
				println("Value cannot be calculated");
				return null;
			}
			else {
				throw jee;
			}
		}
		return cob;
	}

	/**
	 * Rows are bracketed inside outer brackets and separated by ", ". A 2x2 matrix holding 1, 2,
	 * 3, 4 prints as [[1, 2], [3, 4]]. Each element goes through toString(Object), so its own
	 * formatting rules apply.
	 */
	String toString(MatrixI bm)
	{
		StringBuilder sb = new StringBuilder("[");
		for(int i=0;i<bm.getNRows();i++)
		{
			sb.append("[");
			for(int j=0;j<bm.getNCols();j++)
			{
				Object ob = bm.getEle(i, j);
				sb.append(toString(ob));
				if(j<bm.getNCols()-1)
					sb.append(", ");
			}
			sb.append("]");
			if(i<bm.getNRows()-1)
				sb.append(", ");
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Elements are joined with ", " inside brackets, so three elements print as [1, 2, 3] and an
	 * empty vector prints as [].
	 */
	String toString(VectorI bm)
	{
		StringBuilder sb = new StringBuilder("[");
		for(int j=0;j<bm.getNEles();j++)
		{
			Object ob = bm.getEle(j);
			sb.append(toString(ob));
			if(j<bm.getNEles()-1)
				sb.append(", ");
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Checks are made in order: XVariable through the parser's print visitor, then matrices, then
	 * vectors. A finite Double uses decimalFormat when one is set; NaN, infinities and all other
	 * values go to the superclass.
	 */
	public String toString(Object res) {
		if(res instanceof XVariable)
			return ((XVariable) res).toString(jep.getPrintVisitor());
		else if(res instanceof MatrixI)
			return toString((MatrixI) res);
		else if(res instanceof VectorI)
			return toString((VectorI) res);		
		else if(res instanceof Double && 
				Double.isFinite((Double) res) &&
				decimalFormat!=null)
			return decimalFormat.format(res);
		else
			return super.toString(res);
	}


	/**
	 * Starts a console in the MIXED field set by the instance initializer and passes the
	 * command-line arguments to run.
	 */
	public static void main(String[] args) {
		new ExtensionsConsole().run(args);
	}
}
