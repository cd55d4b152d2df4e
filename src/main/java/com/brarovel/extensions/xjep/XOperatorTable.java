package com.brarovel.extensions.xjep;

import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.OperatorTableI;

/**
 * Copies of the operators of a base table, whose assignment is an XAssign; it can add the
 * symbolic assignment ":=".
 */
public class XOperatorTable extends OperatorTable2 {
	private static final long serialVersionUID = 330L;

	/** @param base the table whose operators are copied */
	public XOperatorTable(OperatorTableI base) {
		super(base);
		Operator a = getAssign();
		if (a != null && !(a.getPFMC() instanceof XAssign))
			a.setPFMC(new XAssign(a.getPFMC(), false));
	}

	/**
	 * @param base the table whose operators are copied
	 * @param extra extra operators: ":=" adds the symbolic assignment
	 */
	public XOperatorTable(OperatorTableI base, String[] extra) {
		this(base);
		for (String s : extra)
			if (":=".equals(s))
				addOperator(new Operator(":=", ":=", new XAssign(null, true), Operator.BINARY | Operator.RIGHT, P_ASSIGN));
	}
}
