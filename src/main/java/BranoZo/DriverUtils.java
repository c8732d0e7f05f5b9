package BranoZo;

import java.io.File;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Wrapper;

final class DriverUtils {

    private DriverUtils() {
    }

    static SQLException createException(String message) {
        return new SQLFeatureNotSupportedException(message);
    }

    /**
     * The settings text of a URL's resource: a file: URL naming an existing file gives its path,
     * null gives "", anything else is kept.
     */
    static String resolveConnectionString(String resource) {
        if (resource == null) {
            return "";
        }
        if (resource.toLowerCase().startsWith("file:")) {
            String path = ConfigUtils.fileUrlToPath(resource);
            if (new File(path).isFile()) {
                return path;
            }
        }
        return resource;
    }

    /**
     * The ConnectionHandle behind a connection, or the object itself.
     */
    static Object unwrap(Object o) throws SQLException {
        if (o instanceof Wrapper && ((Wrapper) o).isWrapperFor(ConnectionHandle.class)) {
            return ((Wrapper) o).unwrap(ConnectionHandle.class);
        }
        return o;
    }

    static SQLException toSQLException(Exception e) {
        if (e instanceof SQLException) {
            return (SQLException) e;
        }
        return new SQLException(e.getMessage() != null ? e.getMessage() : e.getClass().getName(), "HY000", e);
    }
}
