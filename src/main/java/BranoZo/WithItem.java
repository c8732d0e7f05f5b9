package BranoZo;

/**
 * A named query of a WITH clause.
 */
public class WithItem implements SqlNodeMarker {

	private final Query query;

	public WithItem(String name, Query query) {
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}
}
