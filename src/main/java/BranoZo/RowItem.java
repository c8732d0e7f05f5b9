package BranoZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Item implementation for a Row object.
 *
 */
public class RowItem implements Item {

	private Row row;
	/**
	 * namespacePrefix is always namespace plus ":", and is only read while namespace is non-null.
	 */
	private String namespace = null, namespacePrefix = null;
	private boolean writable = false;
	/**
	 * Reads return formatted values unless setFormatted(false) is called.
	 */
	private boolean formatted = true;

	
	/**
	 * Creates an item from a Row. Will be read only.
	 */
	public RowItem(Row row) {
		this.row = row;
	}

	
	/**
	 * Creates an item from a Row. 
	 */
	public RowItem(Row row, boolean writable) {
		this.row = row;
		this.writable = writable;
	}


	/**
	 * Changes whether formatted or unformatted values will be returned when using getValue().
	 */
	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}


	/**
	 * Append a value to an existing one or create a new one if none exists.
	 */
	@Override
	public void appendValue(String key, String value) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		if (namespace != null) {
			// A key that already contains a colon is taken as qualified and left alone. With
			// namespace "a", "x" becomes "a:x" but "b:x" stays unchanged.
			if (key.indexOf(':') == -1) {
				key = namespacePrefix + key;
			}
		}
		row.appendValue(key, value);
	}


	/**
	 * Append values to an existing one or create a new one if none exists.
	 */
	@Override
	public void appendValues(String key, Vector values) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		if (namespace != null) {
			if (key.indexOf(":") == -1) {
				key = namespacePrefix + key;
			}
		}
		row.appendValues(key, values);
	}


	/**
	 * Delete key/value if exists
	 */
	@Override
	public void remove(String key) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		row.remove(key);
	}


	/**
	 * Copy key/values from another object.
	 */
	@Override
	public void copyFrom(Item otherItem) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		Row otherRow = null;
		if (otherItem instanceof RowItem) {
			otherRow = ((RowItem)otherItem).getRow();
		} else {
			throw new EngineException("rsb:item", "The item specified to copy the values from is not an Orbex item.");
		}
		if (otherRow.isGroup() ^ isGroupItem()) throw new EngineException("rsb:item", "You can only copy from similar items.");
		if (otherRow.isGroup()) {
			row.setSelectedColumns(otherRow.getSelectedColumns());
			row.setFilter(otherRow.getFilter());
			ArrayList currentRows = row.getRows();
			ArrayList newRows = otherRow.getRows();
			// If both items share the same rows list, adding to it while reading its size would
			// never end, so the copy is skipped.
			if (currentRows != newRows) {
				for (int i = 0; i < newRows.size(); i++) {
					// Rows are appended by reference and existing rows are kept, so both items
					// then hold the same Row objects.
					currentRows.add((Row)newRows.get(i));
				}
			}
		} else {
			row.copyFrom(otherRow, true);
		}
	}


	/**
	 * Returns a field value by name.
	 */
	@Override
	public String getValue(String name) throws EngineException {
		return row.getValue(name, formatted);
	}


	/**
	 * Returns a repeated field value by name.
	 */
	@Override
	public String getRepeatedValue(String name, int row) throws EngineException {
		// The caller's index starts at 0 but the row counts from 1, so 0 reads the first value.
		return this.row.getRepeatedValue(name, formatted, row + 1);
	}


	/**
	 * Returns a field value by ordinal.
	 */
	@Override
	public String getValueAt(int ordinal) throws EngineException {
		return row.getValueAt(ordinal);
	}


	/**
	 * Returns the number of values of a field.
	 */
	@Override
	public int getValueCount(String name) throws EngineException {
		return row.getValueCount(name, formatted);
	}


	/**
	 * For internal use.
	 * @return The row in the resultset
	 */
	public Row getRow() {
		return row;
	}


	/**
	 * Returns whether this item is writable.
	 */
	public boolean isWritable() {
		return writable;
	}


	/**
	 * Returns all fields.
	 */
	@Override
	public String[] getKeys() {
		return findKeys(null);
	}


	/**
	 * Returns the fields with the given name.
	 */
	@Override
	public String[] findKeys(String name) {
		Vector fields = row.getColumnNames(name, formatted);
		String[] keys = new String[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			keys[i] = (String)fields.elementAt(i);
		}
		return keys;
	}


	/**
	 * Appends a value to those in a key that may repeat.
	 */
	@Override
	public void addValue(String key, String value) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		if (namespace != null) {
			if (key.indexOf(':') == -1) {
				key = namespacePrefix + key;
			}
		}
		row.addValue(key, value);
	}


	/**
	 * Sets a repeated value at the given position.
	 */
	@Override
	public void setValue(String key, String value, int ordinal) throws EngineException {
		if (!writable) throw new ReadOnlyException();
		if (namespace != null) {
			if (key.indexOf(':') == -1) {
				key = namespacePrefix + key;
			}
		}
		if (row.isGroup()) {
			row.setValue(key, value, ordinal);
		} else {
			// A non-group row keeps each repeated value under its own key with a 1-based suffix.
			// For example, "name" at ordinal 0 is stored as "name#1".
			row.addValue(key + "#" + (ordinal+1), value);
		}
	}


	/**
	 * Defines the namespace for this item.
	 */
	public void setNamespace(String namespace) {
		// A null namespace is ignored, so once a namespace is set this method cannot clear it.
		if (namespace != null) {
			this.namespace = namespace;
			namespacePrefix = namespace + ":";
		}
	}


	/**
	 * Sets whether this item can be edited.
	 */
	public void setWritable(boolean writable) {
		this.writable = writable;
	}


	/**
	 * Returns an HTML representation of this item.
	 */
	@Override
	public String toString() {
		String s = "<table>";
		String[] keys = getKeys();
		// Keys with one value are shown bare. Keys with several are shown as key#1, key#2 and so
		// on.
		for (int i = 0; i < keys.length; i++) {
			try {
				int size = getValueCount(keys[i]);
				for (int j = 0; j < size; j++) {
					String key = keys[i];
					if (size > 1) {
						key += "#" + (j + 1);
					}
					String value = getRepeatedValue(keys[i], j);
					s += "<tr>";
					s += "<td>" + key + "</td>";
					s += "<td>" + value + "</td>";
					s += "</tr>";
				}
			} catch(Exception ex) {}
		}
		s += "</table>";
		return s;
	}


	/**
	 * Unlike setFormatted, this changes the row's own setting, not the flag this item passes on
	 * each read.
	 */
	@Override
	public void setFormattedValues(boolean formatted) {
		row.setFormattedValues(formatted);
	}


	@Override
	public boolean isGroupItem() {
		return row.isGroup();
	}


	@Override
	public HashMap getSelectedColumns() throws EngineException {
		return row.getSelectedColumns();
	}


	@Override
	public void setSelectedColumns(HashMap selectedColumns) throws EngineException {
		row.setSelectedColumns(selectedColumns);
	}


	@Override
	public Vector getFilter() throws EngineException {
		return row.getFilter();
	}


	@Override
	public void setFilter(Vector filter) throws EngineException {
		row.setFilter(filter);
	}

}
