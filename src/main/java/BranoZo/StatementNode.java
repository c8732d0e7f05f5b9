package BranoZo;

/**
 * The root of a statement.
 */
public class StatementNode {

	private QueryBlock query;

	public QueryBlock getQuery() {
		return query;
	}

	public void setQuery(QueryBlock query) {
		this.query = query;
	}
}
