package BranoZo;

import java.util.Set;
import java.util.TreeSet;

/**
 * The tables a session creates for itself, such as LastResultInfo.
 */
public class Schema {

	static final String LAST_RESULT_INFO = "LastResultInfo";

	private final Set<String> tables = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	public synchronized boolean hasTable(String name) {
		return tables.contains(name);
	}

	/**
	 * Creates the LastResultInfo table; it fails when the table exists.
	 */
	public synchronized void createTable() throws CatalogException {
		if (!tables.add(LAST_RESULT_INFO)) {
			throw new CatalogException("schema", "The table " + LAST_RESULT_INFO + " already exists.");
		}
	}
}
