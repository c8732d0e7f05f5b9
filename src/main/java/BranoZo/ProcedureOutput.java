package BranoZo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The output of a procedure: the call's item (its settings and inputs), the values of the row
 * being written and the rows written, with the output columns each row keeps.
 */
public class ProcedureOutput {

	/**
	 * The columns a written row keeps: the procedure's outputs, or every value after select("*").
	 */
	public class Columns {

		public void select(String columns) {
			selected = columns.trim().equals("*") ? null : new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			for (String column : selected == null ? new String[0] : ConfigUtils.split(columns, true, ",", true)) {
				selected.add(column);
			}
		}
	}

	private final Row row = new Row();
	private final Map<String, String> inputs;
	private Set<String> selected;
	private Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	final List<DataRecord> rows = new ArrayList<DataRecord>();

	public ProcedureOutput(Map<String, String> inputs, Set<String> outputs) {
		this.inputs = new LinkedHashMap<String, String>(inputs);
		this.selected = outputs;
	}

	public Item getItem() {
		return new RowItem(row, true);
	}

	public Map<String, String> getInputs() {
		return inputs;
	}

	public Columns getColumns() {
		return new Columns();
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	/**
	 * Writes the values of the selected columns as a row and starts the next.
	 */
	public void writeRow() {
		DataRecord record = new DataRecord();
		values.forEach((name, value) -> {
			if (selected == null || selected.contains(name)) {
				record.setValue(name, value);
			}
		});
		rows.add(record);
		values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}
}
