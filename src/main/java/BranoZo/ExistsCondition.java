/*
 * The EXISTS predicate: its condition name is "EXISTS" and it holds the subquery.
 */
package BranoZo;

public class ExistsCondition extends Condition {

	private final Query subquery;

	public ExistsCondition(Query subquery) {
		super("EXISTS");
		this.subquery = subquery;
	}

	public Query getSubquery() {
		return subquery;
	}
}
