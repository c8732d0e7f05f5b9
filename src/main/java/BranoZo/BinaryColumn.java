/*
 * Holds a column made of two expressions joined by an operator string. Column is given only the
 * name and null, so the operands and the operator are kept only here.
 */
package BranoZo;

/**
 * A column that combines two expressions with an operator.
 */
public class BinaryColumn extends Column {

	private final Expression left;
	private final Expression right;
	private final String operator;

	public BinaryColumn(String name, Expression left, Expression right, String operator) {
		super(name, null);
		this.left = left;
		this.right = right;
		this.operator = operator;
	}

	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}

	public String getOperator() {
		return operator;
	}
}
