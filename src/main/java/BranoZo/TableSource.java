package BranoZo;

/**
 * A query on a table and the table's columns.
 */
public class TableSource {

	final PagedQuery query;
	final ColumnList columns;

	public TableSource(PagedQuery query, ColumnList columns) {
		this.query = query;
		this.columns = columns;
	}
}
