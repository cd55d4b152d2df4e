package com.brarovel.extensions.fastmatrix;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.jep.EvaluationException;

/**
 * A tree compiled by MrpEval: commands run in order, each filling the value of one node.
 */
public class MrpCommandList {
	/** A compiled step. */
	interface Cmd {
		void run() throws EvaluationException;
	}

	final List<Cmd> cmds = new ArrayList<Cmd>();
	MrpRes res;

	/** @return the dimensions of the result */
	public Dimensions getDimsOfResult() {
		return res.dims;
	}

	@Override
	public String toString() {
		return "MrpCommandList: " + cmds.size() + " commands, result " + res.dims;
	}
}
