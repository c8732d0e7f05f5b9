package BranoZo;

final class ColumnConverter {

	private ColumnConverter() {
	}

	/**
	 * The select-list column that names the described column.
	 */
	static Column convert(ColumnInfo info) {
		return new ColumnExpression(info.getName());
	}
}
