/*
 * Provides symbolic manipulation. initialise creates an XJep, stores it in both jep and xjep, and
 * registers polynomial, clean and subst functions together with a number format. processEquation
 * preprocesses each parse tree, prints the processed form, then evaluates it. An evaluation
 * failure whose message begins "Cannot find value of" is reported as an uncalculable value and
 * returns null; other failures propagate. getPrompt numbers the prompt from the history size when
 * showHistory is set.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.polynomials.Coeffs;
import com.brarovel.extensions.polynomials.Compare;
import com.brarovel.extensions.polynomials.Expand;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.polynomials.Simplify;
import com.brarovel.extensions.xjep.Clean;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.Subst;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jepexamples.consoles.Console;

import java.text.DecimalFormat;

/**
 * Demonstrates using the xjep extension.
 * 
 * This extension allows polynomial and symbolic manipulation.
 * 
 * @see XJep
 */
public class XJepConsole extends Console {

	/**
	 * serial version
	 */
	private static final long serialVersionUID = 330L;
	
	XJep xjep ;
	
	
	public void initialise() {
		// Both fields point to one object, so superclass code that uses jep and the XJep-specific
		// calls share the same tables.
		jep = xjep = new XJep();
		xjep.addStandardConstants();

		// add additional functions
		
		// polynomial functions
		PolynomialCreator pol = xjep.getPolynomialCreator();
		jep.addFunction("compare", new Compare(pol,false));
		jep.addFunction("ecompare", new Compare(pol,true));
		jep.addFunction("expand", new Expand(pol));
		jep.addFunction("simplify", new Simplify(pol));
		jep.addFunction("coeffs", new Coeffs(xjep));
		
		// clean 
		ExpressionCleaner ec = xjep.getExpressionCleaner();
		jep.addFunction("clean",  new Clean(ec));
		
		// subst
		jep.addFunction("subst", new Subst(xjep));
		
		// print numbers with up to 15 fraction digits
		DecimalFormat df = new DecimalFormat();
		// With 0 to 15 fraction digits, 2.0 prints as 2 and 1/3 prints as 0.333333333333333.
		df.setMinimumFractionDigits(0);
		df.setMaximumFractionDigits(15);
		jep.getPrintVisitor().setNumberFormat(df);

	}
		
	public Object processEquation(Node n) throws JepException {
		// Only the preprocessed tree is printed and evaluated; the original node is not evaluated.
		Node n2 = xjep.preprocess(n);
		print("Processed:\t");
		println(jep.toString(n2));
		
		try {
			Object res =  jep.evaluate(n2);
			
			print("Value:\t\t");
			println(res);
			return res;
		} catch(EvaluationException e) {
			// Only failures whose message text starts with this prefix become a null result; every
			// other EvaluationException is rethrown.
			if(e.getMessage().startsWith("Cannot find value of")) {
				println("Value cannot be calculated");
				return null;
			}
			throw e;
		}
	}

    /**
     * Replaces prompt with dedicated prompt
     * 
     * Add XJep > to show which console is running
     */
    public String getPrompt() {
    	// With showHistory on and four history entries, the prompt is "5 XJep > "; otherwise it is
    	// just "XJep > ".
    	int cmdid = history.size()+1;
    	String cmdidstr = (showHistory)?cmdid + " ":"";
    	return cmdidstr + "XJep > ";
    }

    /**
     * Title for console and the symbolic operators available
     */
	public void printIntroText() {
		println("XJep Console");
		printStdHelp();
		println("Symbolic operators: 'clean(eqn)', 'simplify(eqn)', 'expand(eqn)',\n" + 
				"\t'compare(l,r)', 'ecompare(l,r)', 'coeffs(eqn,x)', 'subst(eqn,sub)'");
	}

    /**
     * Adds help for the symbolic operators.
     */
	public void printHelp() {
		super.printHelp();
		println("'clean(0+1*x)' cleans a expression");
		println("'simplify(2x+3x)' simplifies a expression using the polynomial simplification algorithm");
		println("'expand((x+1)*(x-1))' expands a polynomial'");
		println("'compare((x+1)^2, x^2+2x+1)' compares without expansion");
		println("'ecompare((x+1)^2, x^2+2x+1)' compares after expansion");
		println("'coeffs(x^2+2x+1,x)' extract coefficients as an array");
		println("'subst(x*y*z,y=x+1,z=x-1)' substitution rhs equations into the lhs expression");
	}
	
	public static void main(String argv[]) {
		new XJepConsole().run(argv);
	} 
	

}
