package BranoZo;

import java.sql.Types;
import java.time.LocalDateTime;

/**
 * A {@link ValueCast} for {@link LocalDateTime} 
 *
 */
class LocalDateTimeCast implements ValueCast {

	private boolean passThrough;
	private int columnType;


	/**
	 * Create a new ValueCast for {@link LocalDateTime}
	 * @param passThrough True if return the same object that it receives
	 */
	public LocalDateTimeCast(boolean passThrough, int columnType) {
		this.passThrough = passThrough;
		this.columnType = columnType;
	}


	@Override
	public Object cast(Object data, ColumnDefinition colDef) throws Exception {
		// Null passes through for every column type.
		if (data == null) return null;
		if (columnType == Types.VARCHAR || columnType == Types.CHAR) {
			// Character columns get the ISO-8601 text of the value.
			return ((LocalDateTime)data).toString();
		} else if (columnType == Types.TIMESTAMP) {
			// passThrough keeps the LocalDateTime unchanged, and applies only to TIMESTAMP
			// columns.
			if (passThrough) return data;
			return DateTimeConverter.toTimestamp( (LocalDateTime)data, colDef.timeZone);
		}
		// Any other column type is rejected.
		throw new EngineException("LocalDateTimeValueCast", "The column type() is not the same as the object type(" + data.getClass().getName() + ")");
	}
}
