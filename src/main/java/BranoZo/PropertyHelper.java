package BranoZo;

import java.security.SecureRandom;

final class PropertyHelper {

	private static final SecureRandom RANDOM = new SecureRandom();

	private PropertyHelper() {
	}

	/**
	 * The property's value; an error when it is not set.
	 */
	static String getRequired(Properties2 properties, String name) throws CatalogException {
		String value = properties.getProperty(name);
		if (ConfigUtils.isNullOrEmpty(value)) {
			throw ExceptionHelper.create("The [{0}] property is required.", name);
		}
		return value;
	}

	/**
	 * Whether the Other setting turns the test mode on with TestMode=true.
	 */
	static boolean isTestMode(ConnectionSettings2 settings) {
		return ConfigUtils.containsIgnoreCase(settings.getProperty("Other"), "TestMode=true");
	}

	static byte[] randomBytes(int count) {
		byte[] bytes = new byte[count];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
