package BranoZo;

/**
 * A query over tables, which can be an operand of a compound query.
 */
public abstract class TableExpression extends Query {

	protected ObjectList<Reference> references = new ObjectList<Reference>();
	protected SqlBuilder dataProvider;

	protected TableExpression(SqlBuilder dataProvider) {
		this(null, dataProvider);
	}

	protected TableExpression(StatementNode parent, SqlBuilder dataProvider) {
		super(parent);
		this.dataProvider = dataProvider;
	}

	public ObjectList<Reference> getReferences() {
		return references;
	}

	/**
	 * The table with the name or correlation name, ignoring case, or null.
	 */
	public abstract QueryTerm findTable(String name);

	public abstract ObjectList<QueryTerm> getTables();

	public abstract void setTables(ObjectList<QueryTerm> tables);

	@Override
	protected void copyFrom(QueryBlock other) {
		super.copyFrom(other);
		TableExpression t = (TableExpression) other;
		references = (ObjectList<Reference>) t.references.clone();
		dataProvider = t.dataProvider;
	}
}
