package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.fastmatrix.MrpCommandList;
import com.brarovel.extensions.fastmatrix.MrpEval;
import com.brarovel.extensions.fastmatrix.MrpRes;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixFunctionTable;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixField;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealVariableTable;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jepexamples.consoles.Console;

/**
 * Demonstrates matrix evaluation using the
 * {@link com.brarovel.extensions.fastmatrix} package.
 * <p>
 * Each equation has its dimensions calculated, is compiled
 * to a command list and that list is then evaluated.
 * The complex number functions are removed from the function table.
 */
public class MrpEvalConsole extends Console {

	/**
	 * serial version
	 */
	private static final long serialVersionUID = 330L;
	
	private MrpEval mrpe; 
	private DimensionVisitor dimV;
	
	public void initialise() {
		DoubleNumberFactory doubleNumber;
		MatrixFunctionTable ft;
		MatrixOperatorTable ot;
		RealVariableTable rvt;
		
		doubleNumber = new DoubleNumberFactory();
		DoubleMatrixFactory dmf = new DoubleMatrixFactory();
		DoubleMatrixField field = new DoubleMatrixField(dmf);

		// Use the matrix factory to create the Matrix function and operator tables.
		ft = new MatrixFunctionTable(dmf,field);
		// Removes the complex-number functions and str, leaving functions for the double matrix
		// field.
		ft.remove("re");
		ft.remove("im");
		ft.remove("arg");
		ft.remove("cmod");
		ft.remove("complex");
		ft.remove("polar");
		ft.remove("conj");
		ft.remove("str");
		
		ot = new MatrixOperatorTable(dmf,field);
		
		// Construct the jep object using the parser and the tables
		StandardConfigurableParser scp = new StandardConfigurableParser();		   
		rvt = new RealVariableTable(false);
		// The variable table here is the RealVariableTable built above.
		jep = new Jep(scp, ft, ot, doubleNumber, rvt);
		// The visitor and the evaluator both take this jep, so they must be created after it.
		dimV = new DimensionVisitor(jep);
		mrpe = new MrpEval(jep, dmf);
	}
	
	public static void main(String argv[]) {
		new MrpEvalConsole().run(argv);
	} 
	   
	public Object processEquation(Node n) throws JepException {

		// Dimensions are calculated on the tree before it is compiled.
		dimV.visit(n);
		
		MrpCommandList mrpcl = mrpe.compile(n);
		MrpRes res = mrpe.evaluate(mrpcl);		
	
		// The result is both printed here and returned.
		println(res);
		return res;
	}

	public void printIntroText() {
		println("FastMatrix console, evaluation using the fastmatrix package.");
	}


}
