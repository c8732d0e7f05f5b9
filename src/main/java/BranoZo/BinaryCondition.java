/*
 * Holds a condition of two expressions and an Operator. The Condition base gets the operator's
 * enum name, so conditions with the same operator share that name.
 */
package BranoZo;

/**
 * A comparison, or two conditions joined by AND or OR.
 */
public class BinaryCondition extends Condition {

	private final Expression left;
	private final Operator operator;
	private final Expression right;

	public BinaryCondition(Expression left, Operator operator, Expression right) {
		super(operator.name());
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}
}
