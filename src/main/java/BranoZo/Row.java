package BranoZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A row of a script: keys in the order they were added, each with a list of values. A key
 * "name#n" addresses value n of name, counted from 1. A row with child rows is a group.
 */
public class Row {

	private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
	private final ArrayList<Row> rows = new ArrayList<Row>();
	private HashMap selectedColumns = new HashMap();
	private Vector filter = new Vector();
	private boolean formattedValues = true;

	private static int ordinal(String key) {
		int hash = key.lastIndexOf('#');
		return hash > 0 && key.substring(hash + 1).matches("\\d{1,9}") ? Integer.parseInt(key.substring(hash + 1)) : 0;
	}

	private Vector<String> list(String key, boolean create) {
		String name = ordinal(key) == 0 ? key : key.substring(0, key.lastIndexOf('#'));
		Vector<String> list = values.get(name);
		if (list == null && create) {
			values.put(name, list = new Vector<String>());
		}
		return list;
	}

	/**
	 * Replaces the values of the key with the one value (or sets value n of "name#n").
	 */
	public void set(String key, String value) {
		if (ordinal(key) == 0) {
			values.put(key, new Vector<String>());
		}
		addValue(key, value);
	}

	/**
	 * Adds a value (or sets value n of "name#n", padding with empty values).
	 */
	public void addValue(String key, String value) {
		Vector<String> list = list(key, true);
		int n = ordinal(key);
		if (n == 0 || n > list.size()) {
			while (n > list.size() + 1) {
				list.add("");
			}
			list.add(value);
		} else {
			list.set(n - 1, value);
		}
	}

	/**
	 * Adds the text to the end of the last value (or of value n), or adds it when there is none.
	 */
	public void appendValue(String key, String value) {
		Vector<String> list = list(key, true);
		int n = ordinal(key) == 0 ? list.size() : ordinal(key);
		if (n == 0 || n > list.size()) {
			addValue(key, value);
		} else {
			list.set(n - 1, list.get(n - 1) + value);
		}
	}

	public void appendValues(String key, Vector values) {
		for (Object value : values) {
			addValue(key, String.valueOf(value));
		}
	}

	public void setValue(String key, String value, int ordinal) {
		addValue(key + "#" + (ordinal + 1), value);
	}

	public void remove(String key) {
		int n = ordinal(key);
		Vector<String> list = list(key, false);
		if (n == 0) {
			values.remove(key);
		} else if (list != null && n <= list.size()) {
			list.remove(n - 1);
		}
	}

	/**
	 * A copy of the values, or null when the key has none.
	 */
	public Vector getValues(String key, boolean formatted) {
		Vector<String> list = list(key, false);
		int n = ordinal(key);
		if (list == null || n > list.size()) {
			return null;
		}
		Vector<String> copy = new Vector<String>(list);
		return n == 0 ? copy : new Vector<String>(copy.subList(n - 1, n));
	}

	/**
	 * The first value (or value n of "name#n"), or null.
	 */
	public String getValue(String key, boolean formatted) {
		Vector values = getValues(key, formatted);
		return values == null || values.isEmpty() ? null : (String) values.get(0);
	}

	public String getValue(String key) {
		return getValue(key, formattedValues);
	}

	public String getRepeatedValue(String key, boolean formatted, int n) {
		return getValue(key + "#" + n, formatted);
	}

	/**
	 * The first value of the key at the position, or null.
	 */
	public String getValueAt(int index) {
		return index < values.size() ? getValue(new ArrayList<String>(values.keySet()).get(index)) : null;
	}

	public int getValueCount(String key, boolean formatted) {
		Vector values = getValues(key, formatted);
		return values == null ? 0 : values.size();
	}

	/**
	 * The keys in order: all for null, those that match a pattern with "*", or the key itself.
	 */
	public Vector getColumnNames(String pattern, boolean formatted) {
		Vector<String> names = new Vector<String>();
		Pattern match = pattern == null ? null : Pattern.compile(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
		for (String key : values.keySet()) {
			if (match == null || match.matcher(key).matches()) {
				names.add(key);
			}
		}
		return names;
	}

	/**
	 * Copies the values of every key of the other row; replace decides whether a key that is
	 * already here takes the other row's values.
	 */
	public void copyFrom(Row other, boolean replace) {
		for (Map.Entry<String, Vector<String>> entry : other.values.entrySet()) {
			if (replace || !values.containsKey(entry.getKey())) {
				values.put(entry.getKey(), new Vector<String>(entry.getValue()));
			}
		}
	}

	public boolean isGroup() {
		return !rows.isEmpty();
	}

	public ArrayList getRows() {
		return rows;
	}

	public HashMap getSelectedColumns() {
		return selectedColumns;
	}

	public void setSelectedColumns(HashMap selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public Vector getFilter() {
		return filter;
	}

	public void setFilter(Vector filter) {
		this.filter = filter;
	}

	public void setFormattedValues(boolean formattedValues) {
		this.formattedValues = formattedValues;
	}
}
