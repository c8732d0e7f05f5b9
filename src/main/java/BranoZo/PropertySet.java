/*
 * Values sit in a case-insensitive TreeMap, so set("ID") after set("Id") replaces the value but
 * keeps the key spelled Id.
 */
package BranoZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named text values, looked up ignoring case.
 */
public class PropertySet {

	final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String get(String name) {
		return values.get(name);
	}

	public void set(String name, String value) {
		values.put(name, value);
	}
}
