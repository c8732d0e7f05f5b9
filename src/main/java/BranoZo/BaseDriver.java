package BranoZo;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * The base of the drivers: the first instance of each driver class registers itself with
 * DriverManager, so that a driver found through META-INF/services can be used.
 */
public abstract class BaseDriver implements Driver {

	private static final Set<Class<?>> registered = new HashSet<Class<?>>();

	protected BaseDriver() throws SQLException {
		synchronized (registered) {
			if (registered.add(getClass())) {
				DriverManager.registerDriver(this);
			}
		}
	}

	/**
	 * Refuses a connection property that is not one of the known, normalised names.
	 */
	protected void validateProperty(Set<String> known, String key) throws SQLException {
		if (!known.contains(key)) {
			throw new SQLException("The connection property [" + key + "] is not recognized.", "HY092");
		}
	}
}
