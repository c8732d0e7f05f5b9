/*
 * Holds a SQL string and its query type; the params argument is not kept.
 */
package BranoZo;

public class SqlText {

	final String sql;
	final QueryType type;

	public SqlText(String sql, Object params, QueryType type) {
		this.sql = sql;
		this.type = type;
	}
}
