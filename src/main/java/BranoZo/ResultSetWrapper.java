package BranoZo;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A metadata result set that the dialect's list builders read and close.
 */
public class ResultSetWrapper implements AutoCloseable {

	final ResultSet resultSet;

	public ResultSetWrapper(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	@Override
	public void close() throws SQLException {
		resultSet.close();
	}
}
