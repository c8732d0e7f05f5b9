package BranoZo;

import java.util.Locale;

/**
 * Formats messages through a message table in the current language.
 */
public final class MessageFormatter {

	/**
	 * The language that the message tables translate to.
	 */
	public static final String LANGUAGE = "ja";
	/**
	 * The language that messages are asked for.
	 */
	public static String language = Locale.getDefault().getLanguage();

	private MessageFormatter() {
	}

	public static String format(MessageProvider provider, String message, Object... args) {
		return ConfigUtils.format(provider.localize(language, message), args);
	}

	/**
	 * An error with the formatted message, or the default when there is no message.
	 */
	public static CatalogException createException(MessageProvider provider, String message, String defaultMessage, Object... args) {
		return new CatalogException("Remoting", format(provider, ConfigUtils.isNullOrEmpty(message) ? defaultMessage : message, args));
	}
}
