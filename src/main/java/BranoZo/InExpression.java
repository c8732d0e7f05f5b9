package BranoZo;

/**
 * An IN predicate of a column, as a request plan sees it.
 */
public class InExpression extends Expression {

	private final InCondition operand;

	public InExpression(InCondition operand) {
		super(null);
		this.operand = operand;
	}

	/**
	 * The whole IN predicate.
	 */
	public Expression getOperand() {
		return operand;
	}
}
