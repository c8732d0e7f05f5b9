/*
 * Holds a label, a name and two expression lists, all final and read only through getters, so a
 * built instance never changes which lists it refers to.
 */
package BranoZo;

/**
 * The argument lists of a table function or hint.
 */
public class ExpressionLists implements SqlNodeMarker {

	private final String label;
	private final String name;
	private final ObjectList<Expression> expressions;
	private final ObjectList<Expression> extras;

	/**
	 * Stores the lists as given, keeping the callers' references.
	 */
	public ExpressionLists(String label, String name, ObjectList<Expression> expressions, ObjectList<Expression> extras) {
		this.label = label;
		this.name = name;
		this.expressions = expressions;
		this.extras = extras;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public ObjectList<Expression> getExpressions() {
		return expressions;
	}

	/**
	 * May be null.
	 */
	public ObjectList<Expression> getExtras() {
		return extras;
	}
}
