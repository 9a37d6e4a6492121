package ec.com.smx.frameworkv2.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the keys of the bundle ec/com/smx/frameworkv2/resources/FrameworkMessages.properties.
 * A missing key gives '!' + key + '!' instead of an exception: no caller catches
 * MissingResourceException. A system property of the same name overrides a key's value.
 */
public final class FrameworkMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.frameworkv2.resources.FrameworkMessages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private FrameworkMessages() {
	}

	public static String getString(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
