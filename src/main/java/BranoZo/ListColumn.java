/*
 * Holds the parts of a function column: the argument expressions, an optional modifier word before
 * them and the ORDER BY terms, while name and label go to the Column base.
 */
package BranoZo;

/**
 * A function column: name([modifier] items [ORDER BY ordering]).
 */
public class ListColumn extends Column {

	private final ObjectList<Expression> items;
	private final String modifier;
	private final ObjectList<ExpressionContext> ordering;

	public ListColumn(String name, String label, ObjectList<Expression> items, String modifier, ObjectList<ExpressionContext> ordering) {
		super(name, label);
		this.items = items;
		this.modifier = modifier;
		this.ordering = ordering;
	}

	public ObjectList<Expression> getItems() {
		return items;
	}

	public String getModifier() {
		return modifier;
	}

	public ObjectList<ExpressionContext> getOrdering() {
		return ordering;
	}
}
