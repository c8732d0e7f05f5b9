package BranoZo;

/**
 * Receives log rows for a log table.
 */
public interface LogSink {

	void insert(String table, Row row, Object options);
}
