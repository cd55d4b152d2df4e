package com.brarovel.jep;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variables and constants of a Jep, by name.
 */
public class VariableTable implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected final Map<String, Variable> table = new LinkedHashMap<String, Variable>();
	protected VariableFactory vf = new VariableFactory();

	public VariableTable() {
	}

	@Override
	public void init(Jep jep) {
		vf = jep.getVariableFactory();
	}

	public void setVariableFactory(VariableFactory vf) {
		this.vf = vf;
	}

	/**
	 * @param name a name
	 * @return its variable, or null
	 */
	public Variable getVariable(String name) {
		return table.get(name);
	}

	/**
	 * Adds a variable with no value (or the factory's default), or returns the existing one.
	 * @param name the name
	 * @return the variable
	 */
	public Variable addVariable(String name) {
		Variable v = table.get(name);
		if (v != null)
			return v;
		v = vf.createVariable(name);
		table.put(name, v);
		return v;
	}

	/**
	 * Adds a variable, or sets the value of the existing one and returns it.
	 * A constant of that name is replaced by a variable.
	 * @param name the name
	 * @param value the value
	 * @return the variable
	 */
	public Variable addVariable(String name, Object value) {
		Variable v = table.get(name);
		if (v != null && !v.isConstant()) {
			v.setValue(value);
			return v;
		}
		v = vf.createVariable(name, value);
		table.put(name, v);
		return v;
	}

	/**
	 * Adds a constant, or makes the variable of that name a constant with this value.
	 * @param name the name
	 * @param value the value
	 * @return the constant
	 * @throws JepException not thrown here; subclasses may refuse a constant
	 */
	public Variable addConstant(String name, Object value) throws JepException {
		Variable v = table.get(name);
		if (v == null) {
			v = vf.createVariable(name, value);
			table.put(name, v);
		} else {
			v.setIsConstant(false);
			v.setValue(value);
		}
		v.setIsConstant(true);
		return v;
	}

	/**
	 * @param name a name
	 * @return the removed variable, or null
	 */
	public Variable remove(String name) {
		return table.remove(name);
	}

	/** Removes every variable and constant. */
	public void clear() {
		table.clear();
	}

	/** Sets the value of every variable that is not a constant to null. */
	public void clearValues() {
		for (Variable v : table.values())
			if (!v.isConstant())
				v.setValue(null);
	}

	public int size() {
		return table.size();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	@Override
	public String toString() {
		return table.values().toString();
	}
}
