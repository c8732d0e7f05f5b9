package BranoZo;

/**
 * INSERT of VALUES rows, named by their cells, or of the rows of a source query.
 */
public class InsertBlock extends QueryBlock {

	private final Query sourceQuery;
	private final ObjectList<TypedValue> columnNames;
	private ObjectList<Expression[]> values;

	public InsertBlock(StatementNode parent, ObjectList<TypedValue> columnNames, ObjectList<Expression[]> values, Query sourceQuery) {
		super(parent);
		this.columnNames = columnNames;
		this.values = values;
		this.sourceQuery = sourceQuery;
	}

	public Query getSourceQuery() {
		return sourceQuery;
	}

	public ObjectList<TypedValue> getColumnNames() {
		return columnNames;
	}

	public ObjectList<Expression[]> getValues() {
		return values;
	}

	public void setValues(ObjectList<Expression[]> values) {
		this.values = values;
	}
}
