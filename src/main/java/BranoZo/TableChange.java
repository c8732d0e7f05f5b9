package BranoZo;

/**
 * A column to add to or change in a table.
 */
public class TableChange {

	final ColumnInfo column;

	public TableChange(ColumnInfo column) {
		this.column = column;
	}
}
