/*
 * Parses statements, blocks and loops, and adds print, println and printf functions. initialise
 * puts a structured parser, a structured evaluator wrapping a FastEvaluator, and a Java-style
 * operator table into a new Jep, then edits its tables. testSpecialCommands and getPrompt share
 * the multiline buffer. Lines ending in two backslashes accumulate in it, the next line completes
 * the command, and the prompt changes while the buffer is non-empty. The print functions are inner
 * classes that write through the enclosing console.
 */
package com.brarovel.extexamples.consoles;

import com.brarovel.extensions.structure.StandardStructuredParser;
import com.brarovel.extensions.structure.StructuredEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.standard.FastEvaluator;
import com.brarovel.jepexamples.consoles.Console;

/**
 * Demonstrates structured programming capabilities
 * from the structure package.
 * 
 * Commands supported:<ul>
 * <li>2+3; 5+6;</li>
 * <li>{1+2;2+3}</li>
 * <li>for(i=0;i &lt; 10; ++i) {...} </li>
 * <li>while(i&lt;10) {...}</li>
 * <li>if(i&lt;10) {...} else {...} </li>
 * <li>print(a,b,c)</li>
 * <li>println(1,2,3)</li>
 * <li>printf("%3d %.2f", 3,1.23)</li>
 * </ul>
 * 
 * Multiline commands can be entered by ending a line with <i>\\</i>.
 * 
 */
public class StructuredConsole extends Console {
	private static final long serialVersionUID = 300L;
	
	/**
	 * Holds the pending part of a multiline command; empty means nothing is pending.
	 */
	String multiline="";
	
	public void initialise() {
		StandardStructuredParser sp = new StandardStructuredParser();
		FastEvaluator fe = new FastEvaluator();
		fe.setTrapNullValues(false);
		StructuredEvaluator se = new StructuredEvaluator(fe);
		JavaOperatorTable jot = new JavaOperatorTable("^","^^");
		jep = new Jep(sp, se, jot);

		// Drops the predefined variable i so loops such as for(i=0;...) can assign it.
		jep.getVariableTable().remove("i");
		
		// add print functions
		jep.addFunction("print", new PrintFunction());
		// println joins arguments with ", " and ends with a newline; print uses the no-argument
		// constructor, which ends with nothing.
		jep.addFunction("println", new PrintFunction(", ", "\n"));
		jep.addFunction("printf", new PrintfFunction());
		
		jep.getFunctionTable().remove("if");
		
		jep.reinitializeComponents();
	}
	
	public void printHelp() {
		super.printHelp();
		println("\n");
		println("Structural commands:");
		println("    for(i=1;i<10;++i) { ... }");
		println("    while(i<10) { ... }  while loops");
		println("    break;   (inside a loop)");
		println("    continue;   (inside a loop)");
		println("    if(i<10) { ... } else { ... }");
		println("    statement; statement");
		println("    { statement; statement }");
		println("    print(a,b,c)");
		println("    println(a,b,c)");
		println("    printf(\"%6.3f%n\",x)");
		println("Multiline commands can be added with \\\\");
	}
	
	public SPEC_ACTION testSpecialCommands(String cmd) {
		if(cmd.endsWith("\\\\")) {
			// For the input "x=1; " followed by two backslashes, only "x=1; " is kept. The next
			// line "y=2" then yields "x=1; y=2"; no separator is added between the pieces.
			multiline += cmd.substring(0,cmd.length()-2);
			return SPEC_ACTION.BREAK;
		} else if(multiline.length()>0) {
			// The joined text replaces the current line and the buffer is cleared, so the prompt
			// returns to normal.
			setAlteredCommand(multiline + cmd);
			multiline = "";
			return SPEC_ACTION.ALTERED;
		} else  return super.testSpecialCommands(cmd);
	}
	
	public String getPrompt() {
		if(multiline.length()>0) return "... > ";
		else return super.getPrompt();
	}
	
	public class PrintfFunction extends NaryFunction {
		private static final long serialVersionUID = 350L;
		String sep;
		String term;
		
		public PrintfFunction(String sep, String term) {
			super();
			this.sep = sep;
			this.term = term;
		}
		
		public PrintfFunction() {
			super();
			this.sep = ", ";
			this.term = "";
		}
		
		/**
		 * Needs at least one argument, and the first must be a String used as the format.
		 * printf("%3d", 3) prints "  3" with no newline, and the call returns "".
		 */
		public Object eval(Object[] args) throws EvaluationException {
			if(args.length==0 || !(args[0] instanceof String))
				throw new EvaluationException("printf needs a format string as its first argument");
			// Copies every argument after the format; with only a format string, args2 is empty.
			Object args2[] = new Object[args.length-1];
			System.arraycopy(args, 1, args2, 0, args.length-1);
			String s=String.format((String)args[0],args2);
			StructuredConsole.this.print(s);
			return "";
		}
	}
	
	/**
	 * A function that prints its arguments
	 * <p>
	 * This shows how to create new functions with arbitrary numbers of arguments
	 * by extending  {@link NaryFunction}
	 */
	public class PrintFunction extends NaryFunction {
		private static final long serialVersionUID = 350L;
		String sep;
		String term;
		
		public PrintFunction(String sep, String term) {
			super();
			this.sep = sep;
			this.term = term;
		}
		
		public PrintFunction() {
			super();
			this.sep = ", ";
			this.term = "";
		}
		
		/**
		 * With sep ", " and term "\n", println(1,2,3) prints "1, 2, 3" and a newline; with no
		 * arguments only term is printed.
		 */
		public Object eval(Object[] args) throws EvaluationException {
			int n=args.length;
			for(int i=0;i<n;++i) {
				if(i>0) StructuredConsole.this.print(sep);
				StructuredConsole.this.print(args[i]);
			}
			StructuredConsole.this.print(term);
			return "";
		}
	}
	

	public static void main(String[] args) {
		StructuredConsole c = new StructuredConsole();
		c.run(args);
	}

	public void printIntroText() {
		println("Structured console, Jep with limited structural programming support.");
	}

}
