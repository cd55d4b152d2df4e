/*
 * Evaluates each real-valued expression by compiling its parse tree into a command list with
 * RpEval and then running that list. initialise builds a Jep from a real function table and a
 * RealVariableTable and binds the compiler to it, so it must run before processEquation.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealFunctionTable;
import com.brarovel.jep.reals.RealVariableTable;
import com.brarovel.jepexamples.consoles.Console;

/**
 * Demonstrates evaluation using the
 * {@link com.brarovel.extensions.fastreal} package.
 * 
 * Each equation is compiled to a command list which is then evaluated.
 */
public class RpEvalConsole extends Console{

	/**
	 * serial version
	 */
	private static final long serialVersionUID = 330L;
	
	private RpEval rpe; 
	
	
	
	public void initialise() {
		jep = new Jep(new RealFunctionTable(), new RealVariableTable(false));
		rpe = new RpEval(jep);
	}
	
	public static void main(String argv[]) {
		new RpEvalConsole().run(argv);
	} 
	   
	public Object processEquation(Node n) throws JepException {

		RpCommandList rpcl = rpe.compile(n);

		// The result comes back as a Double, which is both printed and returned.
		Double res = rpe.evaluate(rpcl);		
	
		println(res);
		return res;
	}

	public void printIntroText() {
		println("FastReal console, evaluation using the fastreal package.");
	}

}
