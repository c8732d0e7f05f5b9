package BranoZo;

import java.text.MessageFormat;

/**
 * The texts of the engine's messages.
 */
final class Messages {

	/**
	 * The topic of the column alteration messages.
	 */
	static final Topic COLUMN_ALTER = new Topic("Column alteration");

	private Messages() {
	}

	static final class Topic {

		private final String title;

		Topic(String title) {
			this.title = title;
		}

		/**
		 * The title in the provider's language.
		 */
		String resolve(MessageProvider provider) {
			return MessageFormatter.format(provider, title);
		}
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
