package BranoZo;

public final class LogSettings {

	/**
	 * The table that log rows go to; null or empty turns the log table off.
	 */
	public static String logTable;

	private LogSettings() {
	}
}
