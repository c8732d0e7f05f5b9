package BranoZo;

/**
 * A list of expressions, such as the values of an IN list.
 */
public class ExpressionArray extends Expression {

	private final Expression[] items;

	public ExpressionArray(Expression[] items) {
		super(null);
		this.items = items;
	}

	public Expression[] getItems() {
		return items;
	}
}
