package BranoZo;

/**
 * The time that export waits are measured in; a test may put another in its place.
 */
public class Clock {

	private static Clock instance = new Clock();

	public static Clock getInstance() {
		return instance;
	}

	public static void setInstance(Clock clock) {
		instance = clock;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long now() {
		return System.currentTimeMillis();
	}
}
