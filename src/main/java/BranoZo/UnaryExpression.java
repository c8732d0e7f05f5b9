/*
 * An expression that applies an operator string to one operand and carries an alias. All three are
 * fixed at construction and are exposed only through getters.
 */
package BranoZo;

public class UnaryExpression extends Expression {

	private final Expression operand;
	private final String operator;
	private final String alias;

	public UnaryExpression(String name, Expression operand, String operator, String alias) {
		super(name);
		this.operand = operand;
		this.operator = operator;
		this.alias = alias;
	}

	public Expression getOperand() {
		return operand;
	}

	public String getOperator() {
		return operator;
	}

	public String getAlias() {
		return alias;
	}
}
