package BranoZo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definitions of the catalog's tables.
 */
public final class TableDefinition {

	private TableDefinition() {
	}

	/**
	 * One table's listing properties.
	 */
	public static class Entry {

		private final Map<String, String> properties = new LinkedHashMap<String, String>();

		public void setProperty(String name, String value) {
			properties.put(name, value);
		}

		public Map<String, String> getProperties() {
			return properties;
		}
	}
}
