package BranoZo;

import java.text.MessageFormat;

/**
 * The texts of the engine's messages.
 */
final class Messages {

	private Messages() {
	}

	/**
	 * The message text; a message is its own key.
	 */
	static String get(String key) {
		return key;
	}

	/**
	 * The pattern with {n} replaced by the arguments.
	 */
	static String format(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}
}
