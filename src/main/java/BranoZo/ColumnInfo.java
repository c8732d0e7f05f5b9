package BranoZo;

import java.util.HashMap;
import java.util.Map;

/**
 * A column of a table as the metadata describes it.
 */
public class ColumnInfo {

	private final String name;
	public String typeName;
	public int dataType;
	public int size;
	public boolean isKey;
	public boolean isUnsigned;

	private final Map<String, String> properties = new HashMap<String, String>();

	public ColumnInfo(String name) {
		this.name = name;
	}

	/**
	 * A property of the column's definition, such as "other:xpath"; null when not set.
	 */
	public String getProperty(String property) {
		return properties.get(property);
	}

	void setProperty(String property, String value) {
		properties.put(property, value);
	}

	public boolean isKey() {
		return isKey;
	}

	public String getName() {
		return name;
	}
}
