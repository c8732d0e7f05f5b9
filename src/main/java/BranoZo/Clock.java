package BranoZo;

/**
 * The time that export waits are measured in.
 */
public class Clock {

	private static final Clock instance = new Clock();

	public static Clock getInstance() {
		return instance;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long now() {
		return System.currentTimeMillis();
	}
}
