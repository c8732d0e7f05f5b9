package BranoZo;

public enum LogTopics {
	DIALECT;

	/**
	 * The topic of a message from the source, such as "Dialect:Access".
	 */
	public String forSource(String source) {
		return "Dialect:" + source;
	}
}
