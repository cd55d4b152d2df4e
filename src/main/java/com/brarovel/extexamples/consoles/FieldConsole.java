/*
 * An interactive console that evaluates expressions over a number field chosen at run time.
 * `initialise` builds a shared `FieldCollection` and operator table, then calls one init method
 * per `Type` to fill in the number factory, fields, constants and function table. Only after that
 * does it build the `Jep` instance and the output format. The `setfield` command changes `type`
 * (and for bigdec `mc`) and calls `initialise` again, so each switch rebuilds every table. The
 * nested number factory, conversion functions and decorators serve mixed mode, where rationals,
 * big decimals, doubles and complex numbers meet in one expression.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.functions.BigDecimalFunctionTable;
import com.brarovel.extensions.field.functions.ComplexFunctionTable;
import com.brarovel.extensions.field.functions.FieldAbs;
import com.brarovel.extensions.field.functions.FieldBinomial;
import com.brarovel.extensions.field.functions.FieldFactorial;
import com.brarovel.extensions.field.functions.FieldMod;
import com.brarovel.extensions.field.functions.FieldPower;
import com.brarovel.extensions.field.functions.FieldSignum;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.extensions.field.functions.IntegerFunctionTable;
import com.brarovel.extensions.field.functions.RationalFunctionTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BigIntegerField;
import com.brarovel.extensions.field.implementations.BigIntegerNumberFactory;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.ExactIntegerField;
import com.brarovel.extensions.field.implementations.FieldDecorator;
import com.brarovel.extensions.field.implementations.IntegerField;
import com.brarovel.extensions.field.implementations.IntegerNumberFactory;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.field.implementations.StringField;
import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.reals.RealFunctionTable;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jepexamples.EgMessages;
import com.brarovel.jepexamples.consoles.Console;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.text.DecimalFormat;

public class FieldConsole extends Console {
	private static final long serialVersionUID = 330L;

	/**
	 * Each constant's name, lower-cased, is the word `setfield` accepts, and its description is
	 * printed by `printHelp`.
	 */
	public static enum Type {
		DOUBLE("All calculations in doubles"),
		COMPLEX("All calculations in complex numbers"),
		STANDARD("Standard Jep like behaviour"),
		RATIONAL("All calculations using rational numbers"),
		BIGDEC("All calculations unsing big decimals"),
		BIGINT("All calculations using BigIntegers"),
		MIXED("Mixed type with rationals, doubles, big-decimals and complex"),
		INTEGER("All calculations using integers"),
		EXACTINT("All calculations using integers throwing exceptions on overflow");

		String description;
		private Type(String description) {
			this.description = description;
		}
		public String getDescription() {
			return description;
		}
	}

	/**
	 * Starting field and math context. `mc` persists across `setfield` commands, so a later
	 * `setfield mixed` reuses whatever precision the last `setfield bigdec` set.
	 */
	protected Type type = Type.BIGDEC;
	protected MathContext mc = MathContext.DECIMAL128;

	protected NumberFactory numf;
	protected OperatorTable2 opTab;
	protected VariableFactory varFac;
	protected VariableTable varTab;
	protected FunctionTable funTab;
	/**
	 * In mixed mode this is the whole `fields` collection rather than a single field.
	 */
	protected FieldI baseField;

	
	/**
	 * Created afresh by each `initialise`. The init methods fill it, and the operator table and
	 * field-based functions are built over it.
	 */
	protected FieldCollection fields;

	/**
	 * Stays null until `setFormat` runs at the end of `initialise`. `toString` checks for that
	 * null before using it.
	 */
	protected DecimalFormat decimalFormat;

	public void initialise() {
		println("Setting field "+type.name());
		// Must exist before the switch, because every init method adds fields to it and some pass
		// it into function constructors.
		fields = new FieldCollection();
		opTab = new FieldOperatorTable(fields);
		varFac = new VariableFactory();
		varTab = new VariableTable();
		varTab.setVariableFactory(varFac);

		// Every `Type` constant has a case, so `numf` and `funTab` are always set before `Jep` is
		// constructed below.
		switch(type) {
		case STANDARD:
			initStandard();
			break;
		case DOUBLE:
			initDouble();
			break;
		case INTEGER:
			initInteger();
			break;
		case COMPLEX:
			initComplex();
			break;
		case EXACTINT: 
			initExactInteger();
			break;
		case BIGDEC:
			initBigDec();
			break;
		case BIGINT:
			initBigInt();
			break;
		case RATIONAL:
			initRational();
			break;
		case MIXED:
			initMixed();
			break;
		}

		// create a new instance of Jep
		jep = new Jep(numf, opTab, funTab, new StandardConfigurableParser(), varTab, varFac);

		// Added for every field type, including those whose init methods added `true` and `false`
		// already.
		jep.tryAddConstant("true", Boolean.TRUE);
		jep.tryAddConstant("false", Boolean.FALSE);

		// For example, DECIMAL128 gives 34 fraction digits in BIGDEC or MIXED mode, while all
		// other modes show 15.
		int precision = 15;
		if(type==Type.BIGDEC || type==Type.MIXED) {
			precision = mc.getPrecision();
		}
		// Has to follow the `Jep` construction, since `setFormat` reaches into `jep`'s print
		// visitor.
		setFormat(precision);
	}

	protected void initDouble() {
		numf = new DoubleNumberFactory();
		baseField = new DoubleField();
		fields.addField(baseField);
		fields.addField(new BooleanField());
		// A `JepException` from adding a constant is swallowed, and evaluation proceeds without
		// that constant.
		try {
			varTab.addConstant("pi",  Math.PI);
			varTab.addConstant("e",  Math.E);
		} catch (JepException e) {}
		funTab = new RealFunctionTable();
	}

	protected void initStandard() {
		numf = new DoubleNumberFactory();
		baseField = new DoubleField();
		fields.addField(baseField);
		fields.addField(new StringField());
		// Complex arithmetic is reached through a decorator wrapping `ComplexField`, placed after
		// the plain double and string fields.
		fields.addField(new NumberToComplexDecorator(new ComplexField()));
		fields.addField(new BooleanField());
		try {
			varTab.addConstant("true",  true);
			varTab.addConstant("false", false);
			varTab.addConstant("pi",  Math.PI);
			varTab.addConstant("e",  Math.E);
		} catch (JepException e) {}
		funTab = new StandardFunctionTable();
		funTab.addFunction("double", new DoublePFMC());
	}

	protected void initBigDec() {
		println("MathContext "+mc.toString());
		// The factory, the field and the function table all receive the same `mc`, so parsed
		// literals and arithmetic share one precision.
		numf = new BigDecNumberFactory(mc);
		baseField = new BigDecimalField(mc);
		fields.addField(baseField);
		fields.addField(new BooleanField());
		funTab = new BigDecimalFunctionTable(mc,fields);
	}

	protected void initBigInt() {
		numf = new BigIntegerNumberFactory();
		baseField = new BigIntegerField();
		fields.addField(baseField);
		fields.addField(new BooleanField());
		// Starts from an empty table. Only the six field-generic functions added below are
		// available in this mode.
		funTab = new FunctionTable();
		funTab.addFunction("abs", new FieldAbs(fields));
		funTab.addFunction("binom", new FieldBinomial(fields));
		funTab.addFunction("mod", new FieldMod(fields));
		funTab.addFunction("pow", new FieldPower(fields));
		funTab.addFunction("signum", new FieldSignum(fields));
		funTab.addFunction("fact", new FieldFactorial(fields));
	}

	protected void initMixed() {
		// Literals enter as `Rational`, `Double` or `BigDecimal` depending on their form (see
		// `RationalDoubleNumberFactory`).
		numf = new RationalDoubleNumberFactory(mc);
		// Order of additions: the rational and big-decimal fields, then decorators that convert
		// rationals to big decimals, rationals or big decimals to doubles, and anything numeric to
		// complex, then booleans.
		fields.addField(new RationalField());
		BigDecimalField field = new BigDecimalField(mc);
		fields.addField(field);		
		RationalToBigDecDecerator rationalToBigDec = new RationalToBigDecDecerator(field);
		fields.addField(rationalToBigDec);
		RationalBigDecToDoubleDecerator rationalBigDecToDouble = new RationalBigDecToDoubleDecerator(new DoubleField());
		fields.addField(rationalBigDecToDouble);
		AllToComplesDecerator allToComplex = new AllToComplesDecerator(new ComplexField());
		fields.addField(allToComplex);
		fields.addField(new BooleanField());
		baseField = fields;
		funTab = new StandardFunctionTable();
		// Explicit conversion functions, so an expression can force a value into one
		// representation.
		funTab.addFunction("rational", new RationalPFMC());
		funTab.addFunction("bigdec", new BigDecPFMC());
		funTab.addFunction("double", new DoublePFMC());
		funTab.addFunction("sqrt", new FieldSqrt(fields,10));
		funTab.addFunction("abs", new FieldAbs(fields));
		funTab.addFunction("binom", new FieldBinomial(fields));
		funTab.addFunction("mod", new FieldMod(fields));
		funTab.addFunction("pow", new FieldPower(fields));
		funTab.addFunction("signum", new FieldSignum(fields));
		funTab.addFunction("fact", new FieldFactorial(fields));

		try {
			varTab.addConstant("true",  true);
			varTab.addConstant("false", false);
			// `pi` and `e` are plain `Double`s here, so expressions using them leave the rational
			// and big-decimal paths.
			varTab.addConstant("pi",  Math.PI);
			varTab.addConstant("e",  Math.E);
		} catch (JepException e) {}
	}

	protected void initInteger() {
		numf = new IntegerNumberFactory();
		baseField = new IntegerField();
		fields.addField(baseField);
		fields.addField(new BooleanField());
		funTab = new IntegerFunctionTable(fields);
	}
	
	protected void initExactInteger() {
		numf = new IntegerNumberFactory();
		// Same setup as `initInteger` except for the field class.
		baseField = new ExactIntegerField(true);
		fields.addField(baseField);
		fields.addField(new BooleanField());
		funTab = new IntegerFunctionTable(fields);
	}	

	protected void initRational() {
		numf = new RationalNumberFactory();
		baseField = new RationalField();
		fields.addField(baseField);
		fields.addField(new BooleanField());
		funTab = new RationalFunctionTable(fields);
	}

	protected void initComplex() {
		numf = new ComplexNumberFactory();
		baseField = new ComplexField();
		fields.addField(baseField);
		fields.addField(new BooleanField());
		try {
			// Constants are stored as `Complex`; `i` is 0 + 1i.
			varTab.addConstant("pi",  new Complex(Math.PI));
			varTab.addConstant("e",  new Complex(Math.E));
			varTab.addConstant("i",  new Complex(0,1));
		} catch (JepException e) {}
		funTab = new ComplexFunctionTable(true, fields);
	}



	@Override
	public SPEC_ACTION testSpecialCommands(String expressionString) {
		// The match is a case-insensitive prefix, so `SetField rational` is accepted too.
		if(expressionString.toLowerCase().startsWith("setfield")) {
			String[] bits = split(expressionString);
			if(bits.length<2) {
				println("Usage: setfield field; 'help' lists the fields.");
				return SPEC_ACTION.BREAK;
			}
			String ts = bits[1];
			// bigdec takes optional extra words. Two words give DECIMAL64, `unlimited` gives
			// MathContext.UNLIMITED, and a number such as 4 builds `precision=4
			// roundingMode=HALF_UP`. With four or more words the fourth is upper-cased as the
			// rounding mode, so `setfield bigdec 10 half_even` gives HALF_EVEN and later words are
			// ignored.
			if(ts.equalsIgnoreCase("bigdec")) {
				if(bits.length==2)
					mc = MathContext.DECIMAL64;
				else if(bits.length==3) {
					String ps = bits[2];
					if(ps.equalsIgnoreCase("unlimited")) {
						mc=MathContext.UNLIMITED;
					} else {
						// A non-numeric precision makes the `MathContext(String)` constructor
						// throw `IllegalArgumentException`, which this method does not catch.
						mc = new MathContext("precision="+ps+" roundingMode=HALF_UP");					
					}					
				} else if(bits.length>=4) {					
					String ps = bits[2];
					String rm = bits[3].toUpperCase();
					mc = new MathContext("precision="+ps+" roundingMode="+rm);
				}
				type=Type.BIGDEC;
				initialise();
				return SPEC_ACTION.BREAK;
			}
			
			// The loop variable shadows the field, hence the assignment through `this`. The
			// current `mc` is left unchanged for non-bigdec types.
			for(Type type: Type.values()) {
				if(ts.equalsIgnoreCase(type.name())) {
					this.type = type;
					initialise();
					return SPEC_ACTION.BREAK;
				}				
			}
			println("Could not find field "+ts);
			return SPEC_ACTION.BREAK;
		}
		// deal with setFormat differently
		if (expressionString
				.startsWith(EgMessages.getString("consoles.Console."+"FormatCommand"))) { //$NON-NLS-1$
			String[] bits = split(expressionString);
			if(bits.length>=2) {
				try {
					int prec = Integer.parseInt(bits[1]);
					setFormat(prec);
				} catch (NumberFormatException e) {
					println("Only numeric format arguments allowed in this application");
				}
			}
			return SPEC_ACTION.BREAK;
		} else {
			return super.testSpecialCommands(expressionString);
		}
	}

	@Override
	public String toString(Object res) {
		if(res instanceof XVariable) {
			XVariable xres = (XVariable) res;			
			// Variables are printed through `jep`'s print visitor rather than their own
			// `toString`.
			return xres.toString(jep.getPrintVisitor());
		} 
		// Finite doubles are output using the current decimal format
		else if(res instanceof Double && Double.isFinite((Double) res)) {
			// NaN and infinities skip the decimal format and go to the superclass. So does any
			// double seen before `setFormat` has run.
			if(decimalFormat!=null)
				return decimalFormat.format(res);
		}

		return super.toString(res);
	}

	public static void main(String args[]) {
		FieldConsole pj = new FieldConsole();
		pj.run(args);
	}

	/**
	 * Number factory for mixed mode. Integer literals and whole numbers become `Rational`, and
	 * decimal literals become `Double` or `BigDecimal` by length.
	 */
	public static class RationalDoubleNumberFactory implements NumberFactory {
		private static final long serialVersionUID = 330L;
		MathContext mc;

		public RationalDoubleNumberFactory(MathContext mc) {
			this.mc = mc;
		}

		public Object createNumber(String s) throws ParseException {
			// Only a lower-case `e` is located below. For "1.5E3" `indexOf` gives -1, so the whole
			// length, 5, is counted.
			if(s.contains(".") || s.toLowerCase().contains("e")) {
				int expIndex = s.indexOf('e');
				// The count includes the decimal point and any sign. "1.2345678901234567" has
				// length 18 and becomes a `BigDecimal`, "3.14159" has length 7 and becomes a
				// `Double`, and "1.5e3" has `e` at index 3, giving 2.
				int digits = (expIndex>0) ? expIndex-1:s.length();
				// long decimal strings become BigDecimals, shorter ones doubles
				if(digits>15) {
					return new BigDecimal(s);
				} else {
					return new Double(s);
				}
			} 
			// Integer literals go through `BigInteger`, so any number of digits becomes an exact
			// n/1 `Rational`.
			BigInteger num = new BigInteger(s);
			return new Rational(num,BigInteger.ONE);
		}

		public Object createNumber(double d) throws ParseException {
			// The `int` cast keeps whole values within `int` range as rationals, so 3.0 becomes
			// 3/1 and 2.5 stays a `Double`. For 1e10 the cast saturates to `Integer.MAX_VALUE`,
			// the comparison fails and a `Double` results; NaN casts to 0, also unequal.
			int i = (int) d;
			if(i==d) {
				return new Rational(i);   
			} else
				return Double.valueOf(d);   
		}

		public Object createNumber(int i) throws ParseException {
			return new Rational(i);
		}

		public Object createNumber(short i) throws ParseException {
			return new Rational(i);		
		}

		public Object createNumber(long i) throws ParseException {
			return new Rational(i);		
		}

		public Object createNumber(float d) throws ParseException {
			return createNumber((double)d);
		}
		public Object createNumber(boolean b) throws ParseException {		
			return b?Rational.ONE:Rational.ZERO;
		}

		public Object createNumber(Number n) throws ParseException {
			// Goes through `doubleValue`, so a `Long` or `BigInteger` outside `int` range comes
			// back as a `Double`.
			return createNumber(n.doubleValue());    
		}

		public Object createNumber(Complex n) throws ParseException {
			return n;
		}


		public static final Rational MINUS_ONE = Rational.MINUSONE;
		public static final Rational ONE = Rational.ONE;
		public static final Rational TWO = Rational.TWO;
		public static final Rational ZERO = Rational.ZERO;

		public Object getMinusOne() {
			return MINUS_ONE;
		}

		public Object getOne()  {
			return ONE;
		}

		public Object getTwo()  {
			return TWO;
		}

		public Object getZero() {
			return ZERO;
		}    

		public JepComponent getLightWeightInstance() {    
			// Shares this same instance, which holds only the `MathContext`.
			return this;
		}

		public void init(Jep jep) {    
		}


	};    

	/**
	 * Conversion function `rational`. One argument converts a number to a fraction, and two
	 * arguments give numerator and denominator.
	 */
	public class RationalPFMC extends NaryFunction {
		private static final long serialVersionUID = 350L;

		@Override
		public boolean checkNumberOfParameters(int n) {
			return n ==1 || n==2;
		}

		/**
		 * Returns the exact integer value of an `Integer`, `BigInteger`, or a whole-valued
		 * `Double` or `BigDecimal`, and null for anything else, including `Long` and `Rational`. A
		 * double beyond `long` range saturates in `longValue`, fails the comparison and yields
		 * null.
		 */
		BigInteger toBigInt(Object o) {
			BigInteger res = null;
			if(o instanceof Integer) {
				res = BigInteger.valueOf((Integer)o);
			}
			if(o instanceof BigInteger)
				res = (BigInteger) o;

			if(o instanceof Double) {
				Double d = (Double) o;
				long l = d.longValue();
				if(d.doubleValue()==l)
					res =  BigInteger.valueOf(l);
			}
			if(o instanceof BigDecimal) {
				BigDecimal bd = (BigDecimal) o;
				BigInteger bi = bd.toBigInteger();
				if(bd.compareTo(new BigDecimal(bi))==0) {
					res = bi;
				}
			}

			return res;
		}

		@Override
		public Object eval(Object[] pList) throws EvaluationException {
			if(pList.length==1) {
				//parameter is already a Rational
				if(pList[0] instanceof Rational)
					return pList[0];

				// Whole-valued inputs such as 4.0 or a `BigDecimal` of 4.00 become 4/1 before any
				// denominator search.
				BigInteger num = toBigInt(pList[0]);
				if(num!=null)
					return new Rational(num,BigInteger.ONE);

				if(pList[0] instanceof Double) {
					double d = (Double)pList[0];
					// Tries denominators 2 to 999999 and takes the first whose product lies within
					// 1e-9 of a whole number, on either side. 0.75 first succeeds at 4, giving 3/4.
					for(int denom=2;denom<1000000;denom++) {
						double num1 = d*denom;
						double num2 = Math.rint(num1);
						double diff = Math.abs(num1-num2);
						if(diff < 1e-9) {
							return new Rational((long)num2, denom);
						}
					}
					// Reached when no denominator below 1000000 brings the product within
					// tolerance.
					throw new EvaluationException("Cannot convert double "+d+" to a rational number.");
				} else if(pList[0] instanceof BigDecimal) {
					BigDecimal d = (BigDecimal) pList[0];
					BigDecimal denom = BigDecimal.valueOf(2);
					// Tests denominators 2 through 999, requiring an exact whole product.
					// `compareTo` ignores scale, so 0.125 × 8 = 1.000 matches and gives 1/8.
					for(int i=2;i<1000;i++) {
						BigDecimal num1 = d.multiply(denom);
						BigInteger num2 = num1.toBigInteger();
						if(num1.compareTo(new BigDecimal(num2))==0) {
							return new Rational(num2,denom.toBigInteger());
						} 
						denom = denom.add(BigDecimal.ONE);
					}
					throw new EvaluationException("Cannot convert BigDecimal "+d+" to a rational number.");

				} else {
					throw new IllegalParameterException(this, 0, pList[0]);
				}

			} else if(pList.length==2) {
				// Both parts must pass `toBigInt`. So `rational(6, 4)` works, while a non-whole
				// part such as 1.5 throws.
				BigInteger num = toBigInt(pList[0]);
				BigInteger denom = toBigInt(pList[1]);
				if(num==null || denom==null) {
					throw new IllegalParameterException(this, pList[0], pList[1]);
				} else {
					return new Rational(num,denom);
				}
			} else {
				throw new IllegalParameterException(this, pList[0], pList[2]);
			}
		}
	}

	/**
	 * Conversion function `double`. It accepts integer, decimal and rational types but throws for
	 * any other value, such as `Complex` or `Boolean`.
	 */
	public class DoublePFMC extends UnaryFunction {
		private static final long serialVersionUID = 350L;

		public DoublePFMC() {
		}

		@Override
		public Object eval(Object ob1) throws EvaluationException {
			if(ob1 instanceof Integer) {
				Integer i = (Integer) ob1;
				return i.doubleValue(); 
			} else if(ob1 instanceof Long) {
				Long i = (Long) ob1;
				return i.doubleValue(); 				
			}else if(ob1 instanceof BigInteger) {
				BigInteger i = (BigInteger) ob1;
				// A `BigInteger` too large for a double converts to infinity.
				return i.doubleValue(); 
			} else if(ob1 instanceof Double) {
				Double d = (Double) ob1;
				return d;
			} else if(ob1 instanceof BigDecimal) {
				BigDecimal d = (BigDecimal) ob1;
				return d.doubleValue();
			} else if(ob1 instanceof Rational) {
				Rational r = (Rational) ob1;
				return r.doubleValue();
			} else {
				throw new IllegalParameterException(this, 0, ob1);
			}
		}
	}
	
	/**
	 * Conversion function `bigdec`. It reads the enclosing console's current `mc` at each call.
	 */
	public class BigDecPFMC extends UnaryFunction {
		private static final long serialVersionUID = 350L;

		public BigDecPFMC() {
		}

		@Override
		public Object eval(Object ob1) throws EvaluationException {
			if(ob1 instanceof Integer) {
				Integer i = (Integer) ob1;
				return BigDecimal.valueOf(i);
			} else if(ob1 instanceof Long) {
				Long i = (Long) ob1;
				return BigDecimal.valueOf(i);
			}else if(ob1 instanceof BigInteger) {
				BigInteger i = (BigInteger) ob1;
				return new BigDecimal(i); 
			} else if(ob1 instanceof Double) {
				Double d = (Double) ob1;
				// The `BigDecimal(double)` constructor is exact in binary, so 0.1 yields
				// 0.1000000000000000055511151231257827021181583404541015625, not 0.1.
				return new BigDecimal(d);
			} else if(ob1 instanceof BigDecimal) {
				BigDecimal d = (BigDecimal) ob1;
				return d;
			} else if(ob1 instanceof Rational) {
				Rational r = (Rational) ob1;
				// Numerator and denominator are each rounded to `mc` before dividing. With
				// DECIMAL128, 1/3 gives 34 threes after the point. Under UNLIMITED a
				// non-terminating quotient such as 1/3 makes `divide` throw `ArithmeticException`.
				BigDecimal rd = new BigDecimal(r.getNumerator(),mc);
				BigDecimal bd = new BigDecimal(r.getDenominator(),mc);			
				return rd.divide(bd, mc);
			} else {
				throw new IllegalParameterException(this, 0, ob1);
			}
		}		
	}

	@Override
	public void printHelp() {
		super.printHelp();
		println("");
		println("'setField field' sets the field used.");
		for(Type type: Type.values()) {
			println(" 'setfield "
					+type.name().toLowerCase()
					+"' -- "+type.getDescription());
		}
		println("The bigdec and mixed types can have a precision set so");
		println(" 'setfield bigdec 4' sets bigdecimal with 4 digit precision.");
		println(" 'setfield mixed 30' sets a mixed field where bigdecimal numbers have 30 digit precision.");
	}	

	/**
	 * Sets the maximum number of fraction digits for doubles shown by `toString` and by `jep`'s
	 * print visitor. The minimum of 0 prints 2.0 as "2", and turning grouping off keeps 1234567.5
	 * free of separators. The no-argument `DecimalFormat` uses the default locale's symbols.
	 */
	public void setFormat(int prec) {
		decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(0);
		decimalFormat.setMaximumFractionDigits(prec);
		decimalFormat.setGroupingUsed(false);
		jep.getPrintVisitor().setNumberFormat(decimalFormat);
	}

	/**
	 * Mixed-mode decorator around a `DoubleField`. Inputs become doubles and results pass through
	 * unchanged.
	 */
	public class RationalBigDecToDoubleDecerator extends FieldDecorator {
		private static final long serialVersionUID = 330L;

		public RationalBigDecToDoubleDecerator(FieldI parent) {
			super(parent);
		}

		/**
		 * `BigDecimal` and `Rational` become their double values, a `Double` passes as is, and any
		 * other type, such as `Complex`, yields null.
		 */
		public Object convertInput(Object o) throws EvaluationException {
			if(o instanceof BigDecimal) {
				BigDecimal b = (BigDecimal)o;
				return b.doubleValue();
			}
			if(o instanceof Rational) {
				Rational r = (Rational)o;
				return r.doubleValue();
			}
			if(o instanceof Double) {
				return o;
			}
			return null;
		}	

		public Object convertOutput(Object o) throws EvaluationException {
			return o;
		}
	}; 

	
	/**
	 * Mixed-mode decorator around a `ComplexField`. Every numeric type it knows becomes a complex
	 * value with zero imaginary part.
	 */
	public class AllToComplesDecerator extends FieldDecorator {
		private static final long serialVersionUID = 330L;

		public AllToComplesDecerator(FieldI parent) {
			super(parent);
		}

		/**
		 * Rational and big-decimal values pass through `doubleValue`, so their extra precision is
		 * lost on entering complex arithmetic. Any type not listed yields null.
		 */
		public Object convertInput(Object o) throws EvaluationException {
			if(o instanceof BigDecimal) {
				BigDecimal b = (BigDecimal)o;
				return new Complex(b.doubleValue());
			}
			if(o instanceof Rational) {
				Rational r = (Rational)o;
				return new Complex(r.doubleValue());
			}
			if(o instanceof Double) {
				Double d = (Double)o;
				return new Complex(d.doubleValue());
			}
			if(o instanceof Complex) {
				return o;
			}
			return null;
		}	

		public Object convertOutput(Object o) throws EvaluationException {
			return o;
		}
	}; 
	

	/**
	 * Mixed-mode decorator around the shared `BigDecimalField`. It lifts rationals to big decimals
	 * so they can combine with big-decimal operands.
	 */
	public class RationalToBigDecDecerator extends FieldDecorator {
		private static final long serialVersionUID = 330L;

		public RationalToBigDecDecerator(FieldI parent) {
			super(parent);
		}

		public Object convertInput(Object o) throws EvaluationException {
			if(o instanceof BigDecimal) {
				return o;
			}
			if(o instanceof Rational) {
				Rational r = (Rational)o;
				// A denominator of 1 converts exactly, so 7/1 becomes 7.
				if(r.getDenominator().intValue()==1) {
					return new BigDecimal(r.getNumerator());
				} else {
					// Other fractions are divided with this decorator's inherited `div`, with both
					// parts already `BigDecimal`. So 1/4 becomes the quotient of 1 and 4.
					return super.div(
							new BigDecimal(r.getNumerator()),
							new BigDecimal(r.getDenominator()));
				}

			}
			// Types other than `BigDecimal` and `Rational`, such as `Double`, yield null.
			return null;
		}	

		public Object convertOutput(Object o) throws EvaluationException {
			return o;
		}
	}; 

};
