/*
 * Wraps a query so that it can be used as an expression; its name is null.
 */
package BranoZo;

public class SubqueryExpression extends Expression {

	private final Query query;

	public SubqueryExpression(Query query) {
		super(null);
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}
}
