package com.brarovel.jep;

import java.util.Collection;

/**
 * The operators known to a Jep.
 */
public interface OperatorTableI extends JepComponent {
	Operator getAdd();
	Operator getSubtract();
	Operator getMultiply();
	Operator getDivide();
	Operator getMod();
	Operator getPower();
	Operator getUMinus();
	Operator getUPlus();
	Operator getEQ();
	Operator getNE();
	Operator getLT();
	Operator getLE();
	Operator getGT();
	Operator getGE();
	Operator getAnd();
	Operator getOr();
	Operator getNot();
	Operator getAssign();
	Operator getList();
	Operator getEle();
	Operator getDot();
	Operator getCross();

	/** @return every operator of the table */
	Collection<Operator> getOperators();

	/**
	 * @param name an operator name, such as "+" for the key of add
	 * @return the operator stored under that key, or null
	 */
	Operator getOperator(String name);
}
