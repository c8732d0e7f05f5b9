package BranoZo;

/**
 * One side of a comparison: a column, or a value.
 */
public class Operand {

	private final ColumnInfo column;
	private final Object value;

	public Operand(ColumnInfo column, Object value) {
		this.column = column;
		this.value = value;
	}

	public ColumnInfo getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}
}
