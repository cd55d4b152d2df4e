package com.brarovel.jobtests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs a program's main as a user would: the typed lines on System.in, what it prints returned. */
final class Run {
	/** A program's entry point, as in {@code FieldConsole::main}. */
	interface Main {
		void main(String[] args) throws Exception;
	}

	private Run() {
	}

	static String main(Main program, String input, String... args) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
			program.main(args);
		} finally {
			System.out.flush();
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}
}
