package com.brarovel.jep;

/**
 * An operator table that can be built on another: the base of the field, matrix, bitwise,
 * Java and symbolic operator tables.
 */
public class OperatorTable2 extends OperatorTable {
	private static final long serialVersionUID = 330L;

	/** A table with the standard operators. */
	public OperatorTable2() {
		super();
	}

	/**
	 * A table with copies of the operators of another.
	 * @param base the table to copy
	 */
	public OperatorTable2(OperatorTableI base) {
		super(base);
	}
}
