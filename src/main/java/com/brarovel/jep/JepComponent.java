package com.brarovel.jep;

import java.io.Serializable;

/**
 * A part of a Jep instance: number factory, tables, parser, evaluator and so on.
 * Components are registered with a Jep and then initialised with it.
 */
public interface JepComponent extends Serializable {
	/**
	 * Initialise the component once every component of the Jep is registered.
	 * @param jep the owning Jep
	 */
	void init(Jep jep);

	/**
	 * A copy safe to use in another thread, or null if not supported.
	 * @return a light weight instance
	 */
	JepComponent getLightWeightInstance();
}
