package BranoZo;

/**
 * A statement that runs a query.
 */
public class NestedBlock extends QueryBlock {

	private final Query query;

	public NestedBlock(StatementNode parent, Query query) {
		super(parent);
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}
}
