package BranoZo;

/**
 * A statement over a list of columns of its table.
 */
public class ListBlock extends QueryBlock {

	private ObjectList<Column> listColumns;

	public ListBlock(StatementNode parent, ObjectList<Column> listColumns) {
		super(parent);
		this.listColumns = listColumns;
	}

	public ObjectList<Column> getListColumns() {
		return listColumns;
	}

	public void setListColumns(ObjectList<Column> listColumns) {
		this.listColumns = listColumns;
	}
}
