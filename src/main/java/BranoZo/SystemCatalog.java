package BranoZo;

/**
 * The catalog that holds the driver's own tables.
 */
final class SystemCatalog {

	private SystemCatalog() {
	}

	static String getSystemCatalogName(Properties2 properties) {
		return "Anaplan";
	}
}
