/*
 * Opens a JDBC connection through DriverManager from the URL as soon as it is constructed, then
 * exposes that connection, its metadata and a helper.
 */
package BranoZo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * An open connection to a dialect's target database.
 */
public class DbConnection {

	private final Connection connection;

	public DbConnection(String url, QuotingRules quoting) throws SQLException {
		connection = DriverManager.getConnection(url);
	}

	public Connection getConnection() {
		return connection;
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}

	/**
	 * Builds a new helper on each call.
	 */
	public ConnectionHelper getHelper() {
		return new ConnectionHelper();
	}
}
