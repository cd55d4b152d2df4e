package com.brarovel.jepexamples.consoles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jepexamples.EgMessages;

/**
 * A console that reads expressions from standard input, one a line, and prints their values.
 * <p>
 * Each line is first given to {@link #testSpecialCommands(String)}, which handles the commands
 * (help, quit, format, history); any other line is parsed and handed to
 * {@link #processEquation(Node)}. Subclasses change the Jep in {@link #initialise()} and add
 * commands by overriding testSpecialCommands and calling the super method for the rest.
 */
public class Console implements Serializable {
	private static final long serialVersionUID = 330L;

	/** What to do with a line once testSpecialCommands has seen it. */
	public enum SPEC_ACTION {
		/** Not a command: parse and process the line. */
		CONTINUE,
		/** The line was a command and is done with. */
		BREAK,
		/** Parse the text given to setAlteredCommand in place of the line. */
		ALTERED,
		/** End the console. */
		EXIT
	}

	/**
	 * A print stream whose text appears on the console output, flushed at each line.
	 */
	public static class JepPrintStream extends PrintStream {
		/** A stream writing to the current System.out. */
		public JepPrintStream() {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					System.out.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					System.out.write(b, off, len);
				}

				@Override
				public void flush() {
					System.out.flush();
				}
			}, true);
		}
	}

	/** The Jep used; set by initialise(), which may be called again during a session. */
	protected Jep jep;
	/** The commands entered so far. */
	protected List<String> history = new ArrayList<String>();
	/** Whether the prompt shows the number of the next command. */
	protected boolean showHistory = false;
	/** The format of Double results, null for the default. */
	private NumberFormat format = null;
	private String alteredCommand;

	/** Sets up the Jep. */
	public void initialise() {
		jep = new Jep();
	}

	/**
	 * Runs the console: reads lines until end of input or a quit command.
	 * @param args not used
	 */
	public void run(String[] args) {
		initialise();
		printIntroText();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			print(getPrompt());
			String line;
			try {
				line = in.readLine();
			} catch (IOException e) {
				break;
			}
			if (line == null)
				break;
			line = line.trim();
			SPEC_ACTION act;
			try {
				act = testSpecialCommands(line);
			} catch (RuntimeException e) {
				println("Error: " + e);
				continue;
			}
			if (act == SPEC_ACTION.EXIT)
				break;
			if (act == SPEC_ACTION.BREAK)
				continue;
			if (act == SPEC_ACTION.ALTERED)
				line = alteredCommand;
			try {
				Node n = jep.parse(line);
				history.add(line);
				processEquation(n);
			} catch (JepException e) {
				println("Error: " + e.getMessage());
			} catch (RuntimeException e) {
				println("Error: " + e);
			}
		}
		println("");
	}

	/**
	 * Processes a parsed line: evaluates it and prints the value.
	 * @param node the tree
	 * @return the value
	 * @throws JepException on failure
	 */
	public Object processEquation(Node node) throws JepException {
		Object res = jep.evaluate(node);
		println(res);
		return res;
	}

	/**
	 * Handles the standard commands.
	 * @param command the trimmed line
	 * @return EXIT for quit, BREAK for a command done with, CONTINUE for an expression
	 */
	public SPEC_ACTION testSpecialCommands(String command) {
		String[] words = split(command);
		String cmd = words[0];
		if (cmd.isEmpty())
			return SPEC_ACTION.BREAK;
		if (cmd.equals("quit") || cmd.equals("exit"))
			return SPEC_ACTION.EXIT;
		if (cmd.equals("help")) {
			printHelp();
			return SPEC_ACTION.BREAK;
		}
		if (cmd.equals(EgMessages.getString("consoles.Console.FormatCommand"))) {
			if (words.length == 1)
				format = null;
			else {
				format = new DecimalFormat();
				format.setMaximumFractionDigits(Integer.parseInt(words[1]));
				format.setGroupingUsed(false);
			}
			return SPEC_ACTION.BREAK;
		}
		if (cmd.equals("history")) {
			if (words.length > 1)
				showHistory = words[1].equals("on");
			else
				for (int i = 0; i < history.size(); ++i)
					println((i + 1) + " " + history.get(i));
			return SPEC_ACTION.BREAK;
		}
		return SPEC_ACTION.CONTINUE;
	}

	/**
	 * Gives the text to parse in place of the line, for a command that returns ALTERED.
	 * @param command the text
	 */
	protected void setAlteredCommand(String command) {
		alteredCommand = command;
	}

	/**
	 * @param s a line
	 * @return its words, split at runs of white space
	 */
	protected String[] split(String s) {
		return s.trim().split("\\s+");
	}

	/** @return the prompt, with the number of the next command when showHistory is on */
	public String getPrompt() {
		return (showHistory ? (history.size() + 1) + " " : "") + "Jep > ";
	}

	/** Prints the banner and the short help. */
	public void printIntroText() {
		println("Jep Console: type an expression to see its value.");
		printStdHelp();
	}

	/** Prints how to get help and how to quit. */
	public void printStdHelp() {
		println("Type 'help' for the commands, 'quit' or end of input to leave.");
	}

	/** Prints the commands. */
	public void printHelp() {
		println("Commands:");
		println("  help              list the commands");
		println("  quit, exit        leave the console (so does end of input)");
		println("  " + EgMessages.getString("consoles.Console.FormatCommand")
				+ " n          show at most n fraction digits; alone: the default format");
		println("  history           list the commands entered; 'history on|off' numbers the prompt");
		println("Any other line is an expression, e.g. x=3 then 2x^2+1.");
	}

	/**
	 * @param o a value
	 * @return how the console prints it: Doubles in the chosen format, trees as expressions
	 */
	public String toString(Object o) {
		if (o instanceof Double && format != null)
			return format.format(o);
		if (o instanceof Node && jep != null)
			return jep.toString((Node) o);
		return String.valueOf(o);
	}

	/** @param o the value to print, through toString(Object) */
	public void print(Object o) {
		System.out.print(toString(o));
		System.out.flush();
	}

	/** @param o the value to print on a line, through toString(Object) */
	public void println(Object o) {
		System.out.println(toString(o));
	}
}
