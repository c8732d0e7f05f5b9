package BranoZo;

final class WaitPolicy {

	private WaitPolicy() {
	}

	/**
	 * Whether the context's flags say not to wait between polls ("nowait").
	 */
	static boolean shouldSkipWait(ExecutionContext context) {
		return context.flags.matches("(?i).*\\bnowait\\b.*");
	}
}
