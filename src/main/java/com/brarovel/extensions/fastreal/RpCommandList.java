package com.brarovel.extensions.fastreal;

import java.util.Arrays;

/**
 * An expression compiled by {@link RpEval}: a list of stack commands over doubles.
 * Each command is a code followed, for some codes, by one operand.
 */
public final class RpCommandList {
	final int[] code;
	final double[] consts;
	final Object[] objs;
	final int depth;

	RpCommandList(int[] code, double[] consts, Object[] objs, int depth) {
		this.code = code;
		this.consts = consts;
		this.objs = objs;
		this.depth = depth;
	}

	@Override
	public String toString() {
		return "RpCommandList" + Arrays.toString(code);
	}
}
