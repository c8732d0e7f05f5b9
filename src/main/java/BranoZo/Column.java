package BranoZo;

/**
 * An item of a select list.
 */
public abstract class Column extends Expression {

	private final String label;

	protected Column(String name, String label) {
		super(name);
		this.label = label;
	}

	/**
	 * The label the column is output under, or null.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * The name the column is referred to by.
	 */
	public String getAlias() {
		return name;
	}

	/**
	 * The expression the column computes; only a ColumnExpression has one.
	 */
	public Expression getValue() {
		return null;
	}

	/**
	 * The table that qualifies the column; only a ColumnExpression has one.
	 */
	public QueryTerm getSource() {
		return null;
	}

	public Object getDefault() {
		return null;
	}

	/**
	 * The position in the select list, or -1.
	 */
	public int getIndex() {
		return -1;
	}
}
