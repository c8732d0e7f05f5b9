/*
 * Adds the WITH, ORDER BY, LIMIT and OFFSET clauses to a QueryBlock. The LIMIT also serves as the
 * page size the executor plans with, and clone goes through copyFrom to carry these clauses over.
 */
package BranoZo;

/**
 * A query: a block with WITH, ORDER BY, LIMIT and OFFSET clauses.
 */
public abstract class Query extends QueryBlock {

	private ObjectList<WithItem> with;
	private ObjectList<ExpressionContext> orderBy = new ObjectList<ExpressionContext>();
	private Expression limit;
	private Expression offset;

	protected Query(StatementNode parent) {
		super(parent);
	}

	/**
	 * May be null.
	 */
	public ObjectList<WithItem> getWith() {
		return with;
	}

	public void setWith(ObjectList<WithItem> with) {
		this.with = with;
	}

	public ObjectList<ExpressionContext> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(ObjectList<ExpressionContext> orderBy) {
		this.orderBy = orderBy;
	}

	public Expression getLimit() {
		return limit;
	}

	public void setLimit(Expression limit) {
		this.limit = limit;
	}

	/**
	 * The LIMIT when it is a number, else -1.
	 */
	@Override
	public int getPageSize() {
		// Only a literal counts. For LIMIT 50 the TypedValue's text "50" parses to 50. Any other
		// expression, or text that is not a number, gives -1.
		return limit instanceof TypedValue ? ConfigUtils.parseIntOr(String.valueOf(((TypedValue) limit).getValue()), -1) : -1;
	}

	public Expression getOffset() {
		return offset;
	}

	public void setOffset(Expression offset) {
		this.offset = offset;
	}

	/**
	 * Runs after the base class has copied the columns, table and criteria. The WITH and ORDER BY
	 * lists are cloned, and a null WITH stays null; the limit and offset expressions are shared
	 * with the source.
	 */
	@Override
	protected void copyFrom(QueryBlock other) {
		super.copyFrom(other);
		Query q = (Query) other;
		with = q.with == null ? null : (ObjectList<WithItem>) q.with.clone();
		orderBy = (ObjectList<ExpressionContext>) q.getOrderBy().clone();
		limit = q.limit;
		offset = q.offset;
	}
}
