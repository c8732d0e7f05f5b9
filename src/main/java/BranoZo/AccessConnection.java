/*
 * Opens a DbConnection for an Access file, and gives a new AccessConnectionHelper on each
 * getHelper call.
 */
package BranoZo;

import java.sql.SQLException;

/**
 * A connection to an Access file.
 */
public class AccessConnection extends DbConnection {

	public AccessConnection(String url, QuotingRules quoting) throws SQLException {
		super(url, quoting);
	}

	@Override
	public ConnectionHelper getHelper() {
		return new AccessConnectionHelper();
	}
}
