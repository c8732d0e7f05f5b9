package BranoZo;

/**
 * The schema of the internal API tables, the prefix of their INFORMATION_<T>.RSD scripts.
 */
final class SystemSchema {

	private SystemSchema() {
	}

	static String getSystemSchemaName() {
		return "Information";
	}
}
