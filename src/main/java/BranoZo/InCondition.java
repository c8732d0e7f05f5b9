package BranoZo;

/**
 * left [NOT] operator right [ESCAPE escape], such as an IN list; the TRUE and FALSE operators
 * stand for a constant predicate.
 */
public class InCondition extends Condition {

	private final Expression left;
	private final Operator operator;
	private final boolean not;
	private final Expression right;
	private final Expression escape;

	public InCondition(Expression left, Operator operator, Expression right) {
		this(left, operator, false, right, null);
	}

	public InCondition(Expression left, Operator operator, boolean not, Expression right, Expression escape) {
		super(operator.name());
		this.left = left;
		this.operator = operator;
		this.not = not;
		this.right = right;
		this.escape = escape;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	/**
	 * Whether the predicate is negated.
	 */
	public boolean getModifier() {
		return not;
	}

	public Expression getRight() {
		return right;
	}

	public Expression getEscape() {
		return escape;
	}
}
