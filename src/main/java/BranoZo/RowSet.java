package BranoZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The input values of a metadata listing and the rows it writes.
 */
public class RowSet {

	private final Map<String, String> inputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private Map<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	public RowSet(Map<String, String> inputs) {
		this.inputs.putAll(inputs);
	}

	public String getValue(String name) {
		return inputs.get(name);
	}

	public void setValue(String name, String value) {
		row.put(name, value);
	}

	/**
	 * The rows written so far.
	 */
	public List<Map<String, String>> getRows() {
		return rows;
	}

	/**
	 * Adds the values set since the last row as a row.
	 */
	public void addRow() {
		rows.add(row);
		row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}
}
