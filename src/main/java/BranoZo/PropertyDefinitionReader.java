package BranoZo;

import java.util.List;

/**
 * A forward-only reader over the rows of one product's property definitions. Fields: 0 name,
 * 1 type, 2 category, 3 default, 4 choices, 5 description, 6 required, 7 applicable.
 */
public class PropertyDefinitionReader {

	private final List<String[]> rows;
	private int index = -1;

	PropertyDefinitionReader(List<String[]> rows) {
		this.rows = rows;
	}

	public boolean next() {
		return ++index < rows.size();
	}

	/**
	 * The field of the current row; a missing field is empty, never null.
	 */
	public String getField(int i) {
		String[] row = rows.get(index);
		return i < row.length ? row[i] : "";
	}

	public boolean isApplicable() {
		return getField(7).equalsIgnoreCase("true");
	}
}
