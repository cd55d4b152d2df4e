package com.brarovel.jep;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The functions of a Jep, by name. Changes are seen by the next parse.
 */
public class FunctionTable implements JepComponent {
	private static final long serialVersionUID = 330L;
	protected final Map<String, PostfixMathCommandI> table = new LinkedHashMap<String, PostfixMathCommandI>();

	public FunctionTable() {
	}

	/**
	 * Adds a function, replacing any of the same name.
	 * @param name the name
	 * @param pfmc the function
	 * @return the function
	 */
	public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pfmc) {
		if (pfmc.getName() == null)
			pfmc.setName(name);
		table.put(name, pfmc);
		return pfmc;
	}

	public PostfixMathCommandI getFunction(String name) {
		return table.get(name);
	}

	/**
	 * @param name a name
	 * @return the removed function, or null
	 */
	public PostfixMathCommandI remove(String name) {
		return table.remove(name);
	}

	public boolean contains(String name) {
		return table.containsKey(name);
	}

	public Set<Map.Entry<String, PostfixMathCommandI>> entrySet() {
		return table.entrySet();
	}

	public Set<String> keySet() {
		return table.keySet();
	}

	/** Initialises the functions that are components themselves. */
	@Override
	public void init(Jep jep) {
		for (PostfixMathCommandI f : table.values())
			if (f instanceof JepComponent)
				((JepComponent) f).init(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	@Override
	public String toString() {
		return table.keySet().toString();
	}
}
