/*
 * Builds a log entry's message by localizing the text through the provider and then filling in the
 * arguments.
 */
package BranoZo;

/**
 * A log entry and its message.
 */
public class LogRecord {

	public static class Builder {

		private String message;

		public Builder message(MessageProvider provider, String text, Object... args) {
			message = MessageFormatter.format(provider, text, args);
			return this;
		}

		public String getMessage() {
			return message;
		}
	}
}
