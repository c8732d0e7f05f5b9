package BranoZo;

/**
 * A node of a SQL expression.
 */
public abstract class Expression implements SqlNodeMarker {

	protected final String name;

	protected Expression(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
