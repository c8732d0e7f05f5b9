package BranoZo;

/**
 * The changes taken from the rows of a table.
 */
public class TableChangeSet extends ChangeSet {

	private QueryTerm tableSource;

	public QueryTerm getTableSource() {
		return tableSource;
	}

	public void setTableSource(QueryTerm tableSource) {
		this.tableSource = tableSource;
	}
}
