/*
 * Runs a fixed series of symbolic differentiation demos on one DJep instance, printing each
 * expression tree before and after each step. Each demo parses, then differentiates or
 * preprocesses, then cleans. The equation for y set in the third demo is reused by the later ones,
 * and print modes set on the shared print visitor stay in effect for every later print. Any
 * JepException stops the run with one message.
 */
package com.brarovel.extexamples;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DPrintVisitor;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

/**
 * DiffExample shows how to enable differentiation in DJEP.
 * Differentiation is possible only if derivative rules are 
 * specified for each Operator or Function.
 */
public class DiffExample {
    
    /**
     * Creates a new instance of DiffExample
     */
    public DiffExample() {
    }
    
    public static void main(String args[]) {
        
        DJep jep = new DJep();
        // Differentiation needs a derivative rule for each operator and function, so this must run
        // before differentiate or preprocess.
        jep.addStandardDiffRules();
        try {
            System.out.println("Expression");
            Node n = jep.parse("sin(x^2)");
            jep.println(n);
            System.out.println("Differentiate");
            Node d = jep.differentiate(n, "x");
            jep.println(d);
            System.out.println("Clean");
            jep.println(jep.clean(d));
            System.out.println();
            
            System.out.println("Expression");
            n = jep.parse("diff(cos(x^3),x)");
            jep.println(n);
            System.out.println("Preprocess");
            d = jep.preprocess(n);
            jep.println(d);
            System.out.println("Clean");
            jep.println(jep.clean(d));
            System.out.println();
            
            System.out.println("Expression");
            n = jep.parse("y=x^5");
            jep.println(n);
            // The returned node is discarded; the call is made for its effect on y, which the next
            // two demos use.
            jep.preprocess(n);
            
            System.out.println("Expression");
            d = jep.parse("diff(y,x)");
            jep.println(d);            
            System.out.println("Preprocess-Clean");            
            d = jep.clean(jep.preprocess(d));            
            jep.println(d);
            System.out.println("PRINT_PARTIAL_EQNS = false");            
            jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_PARTIAL_EQNS,false);            
            jep.println(d);
            System.out.println();
            
            System.out.println("Expression");
            d = jep.parse("y");
            jep.println(d);            
            System.out.println("PRINT_VARIABLE_EQNS = true");            
            // PRINT_PARTIAL_EQNS is still false from the earlier setMode call.
            jep.getPrintVisitor().setMode(DPrintVisitor.PRINT_VARIABLE_EQNS,true);            
            jep.println(d);
            
                             
        } catch (JepException ex) {
            System.out.println("Error with parsing");
        }
    }
}
