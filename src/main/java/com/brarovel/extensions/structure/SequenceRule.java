package com.brarovel.extensions.structure;

import java.util.ArrayList;
import java.util.List;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * Statements up to the end or the first token no statement starts with. One statement gives its
 * own node, any other number a {@link SequenceNode}.
 */
public class SequenceRule extends StructureRule {
	private static final long serialVersionUID = 330L;
	private final StatementRule statement;

	public SequenceRule(StatementRule statement) {
		this.statement = statement;
	}

	@Override
	public Node parse(StructuredParser p) throws ParseException {
		List<Node> list = new ArrayList<Node>();
		for (Node n; (n = statement.parse(p)) != null;)
			list.add(n);
		return list.size() == 1 ? list.get(0) : new SequenceNode(list.toArray(new Node[0]));
	}
}
