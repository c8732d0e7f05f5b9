package BranoZo;

/**
 * A literal or bound value. Values are compared by identity.
 */
public class TypedValue extends Expression {

	private final Object value;

	public TypedValue(int dataType, Object value) {
		this(dataType, value, null);
	}

	public TypedValue(int dataType, Object value, String name) {
		super(name);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
