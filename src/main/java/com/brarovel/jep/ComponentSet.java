package com.brarovel.jep;

/**
 * A bundle of components that a Jep registers one by one.
 */
public interface ComponentSet extends JepComponent {
	/** @return the components of the set */
	JepComponent[] getComponents();

	@Override
	default void init(Jep jep) {
	}

	@Override
	default JepComponent getLightWeightInstance() {
		return null;
	}
}
