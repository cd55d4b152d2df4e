package com.brarovel.jep;

import java.io.Serializable;

/**
 * A named value. A constant keeps its value.
 */
public class Variable implements Serializable {
	private static final long serialVersionUID = 330L;
	protected final String name;
	protected Object value;
	protected boolean isConstant = false;

	public Variable(String name) {
		this.name = name;
	}

	public Variable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value, unless this is a constant.
	 * @param value the new value
	 * @return false for a constant, whose value is kept
	 */
	public boolean setValue(Object value) {
		if (isConstant)
			return false;
		this.value = value;
		return true;
	}

	/** @return whether the value is set */
	public boolean hasValidValue() {
		return value != null;
	}

	public boolean isConstant() {
		return isConstant;
	}

	public void setIsConstant(boolean b) {
		isConstant = b;
	}

	@Override
	public String toString() {
		return name + ": " + value + (isConstant ? " (Constant)" : "");
	}
}
