/*
 * Evaluates expressions over matrices whose element field is chosen at run time. The type field
 * selects one of the MatType values, and initialise turns it into a number factory, a matrix
 * factory and a matrix field. It builds operator and function tables from these and assigns a new
 * Jep, so each field switch starts from a fresh Jep object. The setfield command changes type and
 * calls initialise again. The toString overloads print matrices and vectors as nested bracket
 * lists, formatting each element through toString(Object).
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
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
import com.brarovel.extensions.matrix.sequencemat.SequenceMatrixFactory;
import com.brarovel.extensions.matrix.sequencemat.SequenceMatrixField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jepexamples.consoles.Console;

import java.math.MathContext;

/**
 * Demonstrates using Jep matrix support.
 * 
 * This console can use simple doubles, complex numbers,
 * objects, sequence numbers, rationals or big decimals as the field components.
 * 
 */
public class MatrixConsole extends Console {

	/**
	 * serial version
	 */
	private static final long serialVersionUID = 340L;

	/**
	 * setfield matches these names ignoring case, and help lists them in lower case; a constant
	 * with no case in initialise falls to default and leaves mfact and mfield unchanged.
	 */
	enum MatType {DOUBLE, COMPLEX, SIMPLE, OBJECT,SEQUENCE,RATIONAL,BIGDECIMAL}; 
	/**
	 * DOUBLE is the field used by the first initialise call.
	 */
	MatType type = MatType.DOUBLE;
	
	MatrixFactoryI mfact=null;
	MatrixFieldI mfield=null;
	private NumberFactory numf;
	
	public void initialise() {
		println("Setting field " + type.name());

		// numf is reset on every call, so SIMPLE, SEQUENCE and DOUBLE use doubles; COMPLEX,
		// RATIONAL and BIGDECIMAL replace it with their own factory.
		numf = new DoubleNumberFactory(); 

		switch(type) {
		case COMPLEX:
			numf = new ComplexNumberFactory();
			mfact = new ComplexMatrixFactory();
			// The cast holds because mfact was assigned a ComplexMatrixFactory on the line above.
			mfield = new ComplexMatrixField((ComplexMatrixFactory)mfact);		
			break;
		case SIMPLE:
			mfact = new ObjectMatrixFactory();
			mfield = new SimpleMatrixField(mfact);
			break;
		case OBJECT:
			numf = new DoubleNumberFactory(); 
			DoubleField flt = new DoubleField(); 
			mfact = new ObjectMatrixFactory();
			mfield = new FieldMatrixField(mfact, flt);
			break;
		case SEQUENCE:
			mfact = new SequenceMatrixFactory();
			mfield = new SequenceMatrixField(mfact);
			break;
		case RATIONAL:
			initRational();
			break;
		case BIGDECIMAL:
			initBigDecimal();
			break;
		case DOUBLE:
			mfact = new DoubleMatrixFactory();
			mfield = new DoubleMatrixField(mfact);
			break;
		default:
			break;		
		}	
		
		// The collection holds the chosen matrix field plus a BooleanField, and both tables below
		// receive it.
		MatrixFieldCollection mfc = new MatrixFieldCollection();
		mfc.addField(mfield);
		mfc.addField(new BooleanField());

		// Use the mfact (MatrixFactoryI) to create the Matrix function and operator tables.
		MatrixOperatorTable mopt = new MatrixOperatorTable(mfact,mfc);
		MatrixFunctionTable mft = new MatrixFunctionTable(mfact,mfc); 

		// Construct the jep object using the parser and the tables
		jep = new Jep(mopt,mft,numf,new StandardConfigurableParser());
		jep.setAllowUndeclared(true);
		jep.setAllowAssignment(true);
		// Implicit multiplication lets an input such as 2x parse as 2*x.
		jep.setImplicitMul(true);
	}

	void initBigDecimal() {
		// DECIMAL128 gives 34 significant digits; the field below uses the same context, so parsed
		// numbers and arithmetic share one precision.
		numf = new BigDecNumberFactory(MathContext.DECIMAL128);
		
		BigDecimalField field = new BigDecimalField(MathContext.DECIMAL128);

		// The factory takes its zero and one from the number factory, keeping them the same type
		// as parsed numbers.
		ObjectMatrixFactory ofact = 
				new ObjectMatrixFactory(numf.getZero(), numf.getOne());
		
		// This local shadows the mfield field, which is why the store below goes through this.
		MatrixFieldI mfield = new FieldMatrixField(ofact, field); 

		mfact = ofact;
		this.mfield = mfield;

	}
	
	void initRational() {
		numf = new RationalNumberFactory();
		
		RationalField field = new RationalField();
		// The matrix factory and the matrix field share one RationalField instance.
		GenericMatrixFactory rmf = new GenericMatrixFactory<>(field);
		GenericFieldMatrixField rm = new GenericFieldMatrixField<>(rmf, field); 
	
		mfact = rmf;
		mfield = rm;
	}


	public void printIntroText() {
		println("Jep: with matrix support");
		printStdHelp();
	}
	
	/**
	 * For "setField complex", bits[1] is "complex", which matches COMPLEX, so type changes and
	 * initialise rebuilds jep. A missing or unknown name only prints a message, and both outcomes
	 * return BREAK; any other command goes to the superclass.
	 */
	public SPEC_ACTION testSpecialCommands(String cmd) {
		if(cmd.toLowerCase().startsWith("setfield")) {
			String[] bits = split(cmd);
			if(bits.length<2) {
				println("Usage: setfield field; 'help' lists the fields.");
				return SPEC_ACTION.BREAK;
			}
			String f = bits[1];
			for(MatType t: MatType.values()) {
				if(f.equalsIgnoreCase(t.name())) {
					type=t;
					initialise();
					return SPEC_ACTION.BREAK;
				}
			}
			println("Could not find field " + f);
			return SPEC_ACTION.BREAK;
		}
		return super.testSpecialCommands(cmd);
	}
	
	public void printHelp() {
		super.printHelp();
		println("'setField field' sets the field used. Field can be one of:");
		// Each name, the last included, is followed by ", ".
		for(MatType t: MatType.values()) {
			print(t.name().toLowerCase() + ", ");
		}
		println("");
	}
	
	public static void main(String s[]) {
		new MatrixConsole().run(s);
	}

	
	/**
	 * A 2x2 matrix prints as "[[a, b], [c, d]]", with each element formatted by toString(Object);
	 * a matrix with no rows prints "[]".
	 */
	String toString(MatrixI mat) {
		StringBuilder sb = new StringBuilder("[");
		for(int i=0;i<mat.getNRows();++i) {
			sb.append("[");
			for(int j=0;j<mat.getNCols();++j) {
				sb.append(toString(mat.getEle(i, j)));
				if(j<mat.getNCols()-1) {
					sb.append(", ");
				}
			}
			sb.append("]");
			if(i<mat.getNRows()-1) {
				sb.append(", ");
			}
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * A three-element vector prints as "[a, b, c]".
	 */
	String toString(VectorI vec) {
		StringBuilder sb = new StringBuilder("[");
		for(int j=0;j<vec.getNEles();++j) {
			sb.append(toString(vec.getEle(j)));
			if(j<vec.getNEles()-1) {
				sb.append(", ");
			}
		}
		sb.append(']');
		return sb.toString();
	}
	
	/**
	 * MatrixI is tested before VectorI, so an object implementing both prints as a matrix.
	 */
	public String toString(Object result) {
		if(result instanceof MatrixI) {
			return toString((MatrixI)result);
		}
		if(result instanceof VectorI) {
			return toString((VectorI)result);
		}
		return super.toString(result);
	}
		
	

}
