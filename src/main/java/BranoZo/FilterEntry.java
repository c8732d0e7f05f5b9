package BranoZo;

/**
 * A predicate to apply to the rows locally, and the clause it is in.
 */
public class FilterEntry {

	final Expression filter;
	final ClauseType clause;

	public FilterEntry(Expression filter, ClauseType clause) {
		this.filter = filter;
		this.clause = clause;
	}
}
