/*
 * Implements a JDBC Connection that only carries settings. The ConnectionSettings2 given to it are
 * wrapped in a ConnectionHandle. unwrap hands out the connection, the handle or the settings,
 * whichever matches the requested type first. close, isClosed, isValid and abort go through the
 * handle. Both setClientInfo methods throw SQLClientInfoException, and every other JDBC operation,
 * statements and transactions included, throws SQLFeatureNotSupportedException.
 */
package BranoZo;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection opened by AnaplanDriver. It carries the connection's settings, which the API
 * classes take through unwrap(Properties2.class); statements are not supported.
 */
public class AnaplanConnection implements Connection {

	/**
	 * Owns the settings and the closed state; close, isClosed, isValid and unwrap all read from
	 * it.
	 */
	private final ConnectionHandle handle;

	public AnaplanConnection(ConnectionSettings2 settings) {
		this.handle = new ConnectionHandle(settings);
	}

	/**
	 * Returns the exception rather than throwing it, so each unsupported method is written as
	 * throw unsupported() and still compiles as a method that ends in a throw.
	 */
	private SQLException unsupported() {
		return new SQLFeatureNotSupportedException("Not supported by this connection.");
	}

	public void close() {
		handle.close();
	}

	public boolean isClosed() {
		return handle.isClosed();
	}

	/**
	 * isValid(0) on an open connection returns true. Past the negative check the timeout is not
	 * used, and validity only means the handle is not closed.
	 */
	public boolean isValid(int timeout) throws SQLException {
		if (timeout < 0) {
			throw new SQLException("The timeout must not be negative.");
		}
		return !handle.isClosed();
	}

	/**
	 * abort ignores the executor and closes at once through close.
	 */
	public void abort(Executor executor) {
		close();
	}

	/**
	 * The candidates are tried in a fixed order: connection, then handle, then settings. A type
	 * all three share, such as Object, returns the connection. ReadExport's
	 * unwrap(Properties2.class) gets whichever of them is a Properties2.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		for (Object o : new Object[] {this, handle, handle.getSettings()}) {
			if (iface.isInstance(o)) {
				return iface.cast(o);
			}
		}
		throw new SQLException("Not a wrapper for " + iface.getName() + ".");
	}

	/**
	 * Tests the same three objects as unwrap, so isWrapperFor is true exactly when unwrap would
	 * succeed.
	 */
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this) || iface.isInstance(handle) || iface.isInstance(handle.getSettings());
	}

	/**
	 * Client info can be neither set nor, further down, read.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	/**
	 * No statement of any kind can be created; data is reached through the API classes with the
	 * unwrapped settings, as ReadExport does.
	 */
	public Statement createStatement() throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw unsupported(); }
	public String nativeSQL(String sql) throws SQLException { throw unsupported(); }
	/**
	 * Auto-commit, commit and rollback are unsupported too, so a transactional caller fails at its
	 * first such call.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException { throw unsupported(); }
	public boolean getAutoCommit() throws SQLException { throw unsupported(); }
	public void commit() throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { throw unsupported(); }
	/**
	 * getMetaData also throws, so tools that read database metadata through JDBC cannot use this
	 * connection.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
	public void setReadOnly(boolean readOnly) throws SQLException { throw unsupported(); }
	public boolean isReadOnly() throws SQLException { throw unsupported(); }
	public void setCatalog(String catalog) throws SQLException { throw unsupported(); }
	public String getCatalog() throws SQLException { throw unsupported(); }
	public void setTransactionIsolation(int level) throws SQLException { throw unsupported(); }
	public int getTransactionIsolation() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public void setHoldability(int holdability) throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw unsupported(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported(); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
	/**
	 * Clob, Blob, NClob, SQLXML, Array and Struct objects cannot be created either.
	 */
	public Clob createClob() throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public String getClientInfo(String name) throws SQLException { throw unsupported(); }
	public Properties getClientInfo() throws SQLException { throw unsupported(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported(); }
	public void setSchema(String schema) throws SQLException { throw unsupported(); }
	public String getSchema() throws SQLException { throw unsupported(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw unsupported(); }
	public int getNetworkTimeout() throws SQLException { throw unsupported(); }
}
