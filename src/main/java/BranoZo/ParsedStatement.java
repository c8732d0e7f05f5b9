package BranoZo;

/**
 * Stores info about a parsed statement.
 */
public class ParsedStatement {

	/**
	 * Fields are final, but getColumns returns the same array, so callers share it. There is no
	 * copying on the way in or out.
	 */
	private final SqlDialect dialect;
	private final Column query;
	private final Column outputQuery;
	private final Expression[] columns;
	private final String sql;

	public ParsedStatement(SqlDialect dialect, Column query, Column outputQuery, Expression[] columns, String sql) {
		this.dialect = dialect;
		this.query = query;
		this.outputQuery = outputQuery;
		this.columns = columns;
		this.sql = sql;
	}

	/** Returns the generated SQL. */
	public String getSql() {
		return sql;
	}

	public SqlDialect getDialect() {
		return dialect;
	}

	/** Returns the column tree for the query result columns. */
	public Column getQuery() {
		return query;
	}

	/** Returns the column tree for the output query. */
	public Column getOutputQuery() {
		return outputQuery;
	}

	public Expression[] getColumns() {
		return columns;
	}
}
