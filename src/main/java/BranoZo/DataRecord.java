package BranoZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A result row: column values by name, ignoring case.
 */
public class DataRecord {

	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}
}
