package com.brarovel.jep;

/**
 * Creates the variables of a Jep, with the default value set by Jep.setDefaultValue.
 */
public class VariableFactory implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected Object defaultValue = null;

	public Variable createVariable(String name, Object value) {
		return new Variable(name, value);
	}

	public Variable createVariable(String name) {
		return createVariable(name, defaultValue);
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
