package BranoZo;

/**
 * A named column, qualified by its table, or one that computes a value.
 */
public class ColumnExpression extends Column {

	private final QueryTerm source;
	private final Expression value;
	private final Object defaultValue;
	private final int index;

	public ColumnExpression(String name) {
		this(null, name, null);
	}

	public ColumnExpression(String name, Expression value) {
		this(null, name, value);
	}

	public ColumnExpression(QueryTerm source, String name, Expression value) {
		super(name, null);
		this.source = source;
		this.value = value;
		this.defaultValue = null;
		this.index = -1;
	}

	public ColumnExpression(QueryTerm source, String alias, Object defaultValue, String label, int index) {
		super(alias, label);
		this.source = source;
		this.value = null;
		this.defaultValue = defaultValue;
		this.index = index;
	}

	@Override
	public Expression getValue() {
		return value;
	}

	@Override
	public QueryTerm getSource() {
		return source;
	}

	@Override
	public Object getDefault() {
		return defaultValue;
	}

	@Override
	public int getIndex() {
		return index;
	}
}
