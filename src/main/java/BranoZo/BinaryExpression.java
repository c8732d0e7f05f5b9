package BranoZo;

/**
 * Two expressions joined by the operator that is the expression's name.
 */
public class BinaryExpression extends Expression {

	private final Expression left;
	private final Expression right;

	public BinaryExpression(String name, Expression left, Expression right) {
		super(name);
		this.left = left;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}
}
