/*
 * Stand-in for the older framework's FrameworkMessages, written from its callers: reads its own
 * bundle ec/com/smx/framework/resources/FrameworkMessages.properties.
 */
package ec.com.smx.framework.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class FrameworkMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.framework.resources.FrameworkMessages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private FrameworkMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
