/*
 * Models a comparison of an expression with a subquery's result, with a quantifier string. The
 * name passed to the base class is the operator's enum constant name.
 */
package BranoZo;

/**
 * expression operator [quantifier] (subquery).
 */
public class SubqueryCondition extends Condition {

	private final Expression expression;
	private final Query subquery;
	private final Operator operator;
	private final String quantifier;

	public SubqueryCondition(Expression expression, Query subquery, Operator operator, String quantifier) {
		// operator must not be null, because its name is read before any field is set.
		super(operator.name());
		this.expression = expression;
		this.subquery = subquery;
		this.operator = operator;
		this.quantifier = quantifier;
	}

	public Expression getExpression() {
		return expression;
	}

	public Query getSubquery() {
		return subquery;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getQuantifier() {
		return quantifier;
	}
}
