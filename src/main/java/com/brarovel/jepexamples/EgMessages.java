package com.brarovel.jepexamples;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the examples, read from the bundle com/brarovel/jepexamples/messages.properties.
 */
public final class EgMessages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.brarovel.jepexamples.messages");

	private EgMessages() {
	}

	/**
	 * @param key a key of the bundle
	 * @return its string, or the key between '!' marks when the bundle lacks it
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
