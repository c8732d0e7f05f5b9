package BranoZo;

/**
 * A function column with an alias of its own.
 */
public class DistinctListColumn extends ListColumn {

	private final String alias;

	public DistinctListColumn(String name, String label, ObjectList<Expression> items, String modifier, ObjectList<ExpressionContext> ordering, String alias) {
		super(name, label, items, modifier, ordering);
		this.alias = alias;
	}

	@Override
	public String getAlias() {
		return alias;
	}
}
