package BranoZo;

import java.sql.Types;

/**
 * The java.sql.Types codes of literal values.
 */
final class DataType {

	static final int STRING = Types.VARCHAR;

	private DataType() {
	}
}
