/*
 * Stand-in for the ODBC bridge and the Microsoft Access ODBC driver, which current Java and this
 * machine do not have. It takes "jdbc:odbc:Driver={...};DBQ=<file>;" URLs, opens the .accdb file
 * through UCanAccess, and translates the Jet statements UCanAccess cannot parse: SELECT * INTO,
 * UPDATE ... AS A RIGHT JOIN ... AS B (the upsert, run as a MERGE) and the type names LONGTEXT,
 * LONGBINARY, SHORT and BIT. All other SQL passes through.
 */
package stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OdbcBridgeDriver implements Driver {

	private static final Pattern SELECT_INTO = Pattern.compile("(?is)\\s*SELECT\\s+\\*\\s+INTO\\s+(\\[[^\\]]*\\]|\\S+)\\s+FROM\\s+(\\[[^\\]]*\\]|\\S+)(?:\\s+WHERE\\s+(.*?))?\\s*;?\\s*");
	private static final Pattern UPSERT = Pattern.compile("(?is)\\s*UPDATE\\s+(\\[[^\\]]*\\]|\\S+)\\s+AS\\s+A\\s+RIGHT\\s+JOIN\\s+(\\[[^\\]]*\\]|\\S+)\\s+AS\\s+B\\s+ON\\s+\\((.*?)\\)\\s+SET\\s+(.*?)\\s*;?\\s*");

	static {
		try {
			DriverManager.registerDriver(new OdbcBridgeDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, "jdbc:odbc:", 0, 10);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String driver = null;
		String dbq = null;
		for (String entry : url.substring(10).split(";(?![^{]*\\})")) {
			String[] pair = entry.split("=", 2);
			if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("Driver")) {
				driver = pair[1].trim();
			} else if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("DBQ")) {
				dbq = pair[1].trim();
			}
		}
		if (dbq == null || dbq.isEmpty()) {
			throw new SQLException("[ODBC] The URL names no DBQ file.");
		}
		// A plain data source name such as jdbc:odbc:name, which the ODBC bridge resolves through
		// the ODBC driver manager, fails here, because this stub reads only the Driver and DBQ
		// entries and accepts only a driver whose name contains "access".
		if (driver == null || !driver.toLowerCase().contains("access")) {
			throw new SQLException("[ODBC] Data source name not found and no default driver specified: " + driver);
		}
		Connection real = DriverManager.getConnection("jdbc:ucanaccess://" + dbq);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			Object result = call(real, method, args);
			// Only createStatement results are wrapped, so SQL given to prepareStatement or
			// prepareCall reaches UCanAccess untranslated, whereas the Access ODBC driver accepts
			// the same Jet syntax there.
			return method.getName().equals("createStatement") ? statement(real, (Statement) result) : result;
		});
	}

	private static Statement statement(Connection real, Statement statement) {
		return (Statement) Proxy.newProxyInstance(OdbcBridgeDriver.class.getClassLoader(), new Class<?>[] { Statement.class }, (proxy, method, args) -> {
			// Only execute calls with SQL text are translated; SQL queued through addBatch runs as
			// written.
			if (method.getName().startsWith("execute") && args != null && args[0] instanceof String) {
				List<String> steps = translate(real, (String) args[0]);
				for (String step : steps.subList(0, steps.size() - 1)) {
					statement.execute(step);
				}
				args[0] = steps.get(steps.size() - 1);
			}
			return call(statement, method, args);
		});
	}

	private static Object call(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * The statements that do the work of the Jet statement, run in order.
	 */
	static List<String> translate(Connection real, String sql) throws SQLException {
		List<String> steps = new ArrayList<String>();
		Matcher m = SELECT_INTO.matcher(sql);
		if (m.matches()) {
			StringBuilder create = new StringBuilder();
			try (ResultSet columns = real.getMetaData().getColumns(null, null, unquote(m.group(2)), null)) {
				while (columns.next()) {
					create.append(create.length() == 0 ? "" : ", ").append('[').append(columns.getString("COLUMN_NAME")).append("] ")
						.append(accessType(columns.getString("ORIGINAL_TYPE"), columns.getInt("COLUMN_SIZE"), columns.getInt("DECIMAL_DIGITS")));
				}
			}
			steps.add("CREATE TABLE " + m.group(1) + " (" + create + ")");
			String condition = m.group(3) == null ? "1=1" : m.group(3);
			if (!condition.replace(" ", "").equals("1=0")) {
				steps.add("INSERT INTO " + m.group(1) + " SELECT * FROM " + m.group(2) + " WHERE " + condition);
			}
			return steps;
		}
		m = UPSERT.matcher(sql);
		if (m.matches()) {
			if (m.group(3).trim().isEmpty()) {
				throw new SQLException("[ODBC] The join has no condition.");
			}
			StringBuilder names = new StringBuilder();
			StringBuilder values = new StringBuilder();
			for (String assignment : m.group(4).split(",")) {
				String name = assignment.split("=")[0].trim().replaceFirst("(?i)^A\\.", "");
				names.append(names.length() == 0 ? "" : ",").append(name);
				values.append(values.length() == 0 ? "" : ",").append("B.").append(name);
			}
			steps.add("MERGE INTO " + m.group(1) + " AS A USING " + m.group(2) + " AS B ON (" + m.group(3) + ") WHEN MATCHED THEN UPDATE SET "
				+ m.group(4) + " WHEN NOT MATCHED THEN INSERT (" + names + ") VALUES (" + values + ")");
			return steps;
		}
		if (sql.trim().matches("(?is)(CREATE|ALTER)\\s+TABLE\\b.*")) {
			sql = sql.replaceAll("(?i)\\bLONGTEXT\\b", "MEMO").replaceAll("(?i)\\bLONGBINARY\\b", "OLE")
				.replaceAll("(?i)\\bSHORT\\b", "SMALLINT").replaceAll("(?i)\\bBIT\\b", "YESNO");
		}
		steps.add(sql);
		return steps;
	}

	private static String accessType(String type, int size, int scale) {
		switch (type) {
			case "TEXT":
				return "TEXT(" + Math.min(size, 255) + ")";
			case "COUNTER":
			case "LONG":
				return "LONG";
			case "INT":
				return "SMALLINT";
			case "FLOAT":
				return "SINGLE";
			case "MONEY":
				return "CURRENCY";
			case "NUMERIC":
				return "NUMERIC(" + Math.min(size, 28) + "," + scale + ")";
			case "BOOLEAN":
				return "YESNO";
			case "SHORT_DATE_TIME":
				return "DATETIME";
			case "BINARY":
				return "OLE";
			default:
				return type;
		}
	}

	private static String unquote(String name) {
		return name.startsWith("[") && name.endsWith("]") ? name.substring(1, name.length() - 1) : name;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() {
		return Logger.getLogger("stubs");
	}
}
