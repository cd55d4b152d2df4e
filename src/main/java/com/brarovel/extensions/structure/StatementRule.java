package com.brarovel.extensions.structure;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/** One statement: the first of its rules, in the order added, that matches. */
public class StatementRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final List<StructureRule> rules = new ArrayList<StructureRule>();

	/** @param rule a kind of statement, tried after those already added */
	public void addRule(StructureRule rule) {
		rules.add(rule);
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		for (StructureRule r : rules) {
			Node n = r.parse(p);
			if (n != null)
				return n;
		}
		return null;
	}
}
