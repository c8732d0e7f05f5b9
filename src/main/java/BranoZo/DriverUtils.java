package BranoZo;

import java.sql.SQLException;

final class DriverUtils {

    private DriverUtils() {
    }

    static SQLException createException(String message) {
        return new SQLException(message);
    }
}
