/*
 * Key test for columns: only the column's isKey flag counts, and the options go unread.
 */
package BranoZo;

final class KeyColumns {

	private KeyColumns() {
	}

	static boolean isKeyColumn(ColumnInfo column, TableDiffOptions options) {
		return column.isKey;
	}
}
