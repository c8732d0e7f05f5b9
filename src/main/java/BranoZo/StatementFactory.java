/*
 * Creates a plain statement on the connection's underlying JDBC connection. The constructor's
 * arguments are not stored.
 */
package BranoZo;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates the statements of a dialect's connection.
 */
public class StatementFactory {

	public StatementFactory(JdbcDialect owner, boolean batch, boolean generatedKeys) {
	}

	public Statement createStatement(DbConnection connection) throws SQLException {
		return connection.getConnection().createStatement();
	}
}
