package BranoZo;

/**
 * A statement or query block: its columns, table source and criteria.
 */
public abstract class QueryBlock implements SqlNodeMarker, Cloneable {

	private StatementNode parent;
	private ObjectList<Column> columns = new ObjectList<Column>();
	protected QueryTerm table;
	private Condition criteria;

	protected QueryBlock(StatementNode parent) {
		this.parent = parent;
	}

	public StatementNode getParent() {
		return parent;
	}

	public ObjectList<Column> getColumns() {
		return columns;
	}

	public void setColumns(ObjectList<Column> columns) {
		this.columns = columns;
	}

	public QueryTerm getTableSource() {
		return table;
	}

	public void setTableSource(QueryTerm table) {
		this.table = table;
	}

	/**
	 * How many rows the statement needs, or -1 for all.
	 */
	public int getPageSize() {
		return -1;
	}

	public Condition getCriteria() {
		return criteria;
	}

	public void setCriteria(Condition criteria) {
		this.criteria = criteria;
	}

	/**
	 * Visits the table source.
	 */
	public void accept(StatementVisitor visitor) throws Exception {
		if (getTableSource() != null) {
			visitor.visit(getTableSource());
		}
	}

	/**
	 * A copy without a parent.
	 */
	@Override
	public Object clone() {
		try {
			QueryBlock copy = (QueryBlock) super.clone();
			copy.parent = null;
			copy.copyFrom(this);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies the columns, table source and criteria; the parent is not copied.
	 */
	protected void copyFrom(QueryBlock other) {
		columns = (ObjectList<Column>) other.columns.clone();
		table = other.table;
		criteria = other.criteria;
	}
}
