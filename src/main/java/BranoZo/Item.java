/*
 * Declares the operations scripts use on a row: values read by name, by repeat row or by ordinal,
 * values set, added, appended or removed by key, key lookup, copying from another item, and the
 * selected columns, filter and formatting flag that travel with it. Most methods may throw
 * EngineException; only getKeys, findKeys, setFormattedValues and isGroupItem declare none.
 */
package BranoZo;

import java.util.HashMap;
import java.util.Vector;

/**
 * The view of a row that scripts read and write.
 */
public interface Item {

	void appendValue(String key, String value) throws EngineException;

	void appendValues(String key, Vector values) throws EngineException;

	void remove(String key) throws EngineException;

	void copyFrom(Item otherItem) throws EngineException;

	String getValue(String name) throws EngineException;

	String getRepeatedValue(String name, int row) throws EngineException;

	String getValueAt(int ordinal) throws EngineException;

	int getValueCount(String name) throws EngineException;

	String[] getKeys();

	String[] findKeys(String name);

	void addValue(String key, String value) throws EngineException;

	void setValue(String key, String value, int ordinal) throws EngineException;

	void setFormattedValues(boolean formatted);

	boolean isGroupItem();

	HashMap getSelectedColumns() throws EngineException;

	void setSelectedColumns(HashMap selectedColumns) throws EngineException;

	Vector getFilter() throws EngineException;

	void setFilter(Vector filter) throws EngineException;
}
