package BranoZo;

/**
 * A column over a binary expression, negated when it has a label such as NOT.
 */
public class WrappedColumn extends Column {

	private final BinaryExpression inner;

	public WrappedColumn(String label, BinaryExpression inner) {
		super(inner.getName(), label);
		this.inner = inner;
	}

	public WrappedColumn(BinaryExpression inner) {
		this(null, inner);
	}

	public boolean isNegated() {
		return getLabel() != null;
	}

	public Expression getInner() {
		return inner;
	}
}
