package BranoZo;

/**
 * A predicate that a request plan cannot push as a comparison: its subject and the predicate.
 */
public class RootExpression extends Expression {

	private final Expression filter;

	public RootExpression(Expression filter) {
		super(null);
		this.filter = filter;
	}

	/**
	 * The predicate's subject: the left side of a comparison, else the predicate.
	 */
	public Expression getExpression() {
		return filter instanceof BinaryCondition ? ((BinaryCondition) filter).getLeft()
			: filter instanceof InCondition ? ((InCondition) filter).getLeft() : filter;
	}

	public Expression getFilter() {
		return filter;
	}
}
