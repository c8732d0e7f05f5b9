package BranoZo;

/**
 * A literal or bound value with its java.sql.Types type. Values are compared by identity.
 */
public class TypedValue extends Expression {

	private final int dataType;
	private final Object value;

	public TypedValue(int dataType, Object value) {
		this(dataType, value, null);
	}

	public TypedValue(int dataType, Object value, String name) {
		super(name);
		this.dataType = dataType;
		this.value = value;
	}

	public int getDataType() {
		return dataType;
	}

	public Object getValue() {
		return value;
	}
}
