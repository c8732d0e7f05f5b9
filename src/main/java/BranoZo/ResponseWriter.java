package BranoZo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The base of the writers that send records to a script's output.
 */
public abstract class ResponseWriter {

	protected boolean hasColumnList = false;
	/**
	 * The columns selected by the input item; empty selects every column.
	 */
	protected HashMap selectedColumns = new HashMap();
	/**
	 * Column name to ColumnSpec.Entry; null when no columns were set.
	 */
	protected Hashtable columnSpecs;
	private final Vector columnList = new Vector();

	/**
	 * Sets the columns to write, as "name [AS alias], ...". A "*" writes every column of a record.
	 */
	public void setColumns(String columns) {
		columnSpecs = new Hashtable();
		columnList.clear();
		for (String spec : columns.split(",")) {
			String[] parts = spec.trim().split("(?i)\\s+as\\s+", 2);
			if (!parts[0].isEmpty()) {
				ColumnSpec.Entry entry = new ColumnSpec.Entry();
				entry.alias = parts.length > 1 ? parts[1] : null;
				columnSpecs.put(parts[0], entry);
				if (!parts[0].equals("*")) {
					columnList.add(parts[0]);
				}
			}
		}
		hasColumnList = !columnList.isEmpty() && !columnSpecs.containsKey("*");
	}

	public Vector getColumnList() {
		return columnList;
	}

	/**
	 * The alias of the column set under this local name, or null.
	 */
	public String getDisplayName(String localName) {
		for (Object column : columnSpecs == null ? Collections.emptySet() : columnSpecs.keySet()) {
			if (RssHelper.parseName((String) column).localName.equals(localName)) {
				return ((ColumnSpec.Entry) columnSpecs.get(column)).alias;
			}
		}
		return null;
	}

	public void writeStart(ExecutionContext context) throws CatalogException {
		selectedColumns = context.getInput().getSelectedColumns();
	}

	public abstract void writeRecord(ExecutionContext context, Row row) throws CatalogException;
}
