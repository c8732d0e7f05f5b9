/*
 * A NOT condition whose single operand is an expression; the base class gets the name NOT.
 */
package BranoZo;

/**
 * NOT of a condition.
 */
public class UnaryCondition extends Condition {

	private final Expression operand;

	public UnaryCondition(Expression operand) {
		super("NOT");
		this.operand = operand;
	}

	public Expression getOperand() {
		return operand;
	}
}
