package BranoZo;

import java.util.Objects;

/**
 * A column and the value a predicate gives it; null when the predicate has several values.
 */
public class ColumnKey {

	private final String name;
	private final Object value;

	public ColumnKey(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ColumnKey && name.equalsIgnoreCase(((ColumnKey) other).name) && Objects.equals(value, ((ColumnKey) other).value);
	}

	@Override
	public int hashCode() {
		return name.toLowerCase().hashCode();
	}
}
