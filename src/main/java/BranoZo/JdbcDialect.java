/*
 * Opens its connection lazily: getCatalogs2, getSchemas2, getTables, getColumns2 and execute each
 * call checkConnection first, which loads the CacheDriver class, reads CacheConnection and builds
 * the connection and statement factory once. Subclasses shape each step through overridable hooks:
 * getTypeDescriptors and buildConnectionUrl form the URL, normalizeType, mapType and readValue
 * handle column types and values, and getIdentifierQuoting controls how names are written. The
 * metadata methods turn JDBC result sets into CatalogInfo, SchemaInfo, TableInfo and ColumnInfo
 * arrays. copyTable and updateTable build CREATE TABLE AS and MERGE text and run it through
 * execute, which returns rows or an update count.
 */
package BranoZo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * The base of the dialects of a target database reached through JDBC: the connection that the
 * CacheDriver and CacheConnection settings open on first use, its metadata as catalogs, schemas,
 * tables and columns, and the statements run on it.
 */
public abstract class JdbcDialect {

	private static final Logger LOGGER = Logger.getLogger(JdbcDialect.class.getName());

	/**
	 * Supplies CacheDriver, CacheConnection and Verbosity; Verbosity is read again on every log
	 * call.
	 */
	protected final ConnectionSettings2 settings;
	protected DialectFeatures features;
	/**
	 * Null until checkConnection opens it; once set, later checks return at once.
	 */
	protected DbConnection connection;
	/**
	 * Built right after the connection; execute uses it for statements without parameters.
	 */
	protected StatementFactory factory;
	/**
	 * The JDBC type that TIMESTAMP columns are read as.
	 */
	protected int timestampMode = Types.JAVA_OBJECT;

	protected JdbcDialect(ConnectionSettings2 settings) {
		this.settings = settings;
	}

	public abstract String getProductName();

	/**
	 * Creates the features on the first call, with enabled true and both arrays left null, and
	 * returns that same object on every later call.
	 */
	public DialectFeatures getKeywords() {
		if (features == null) {
			features = new DialectFeatures();
			features.enabled = true;
		}
		return features;
	}

	protected void checkConnection() throws Exception {
		if (connection != null) {
			return;
		}
		// The driver class is loaded before the URL is used, so a driver that registers itself
		// when its class loads is known to DriverManager by the time it connects.
		String driver = settings.getProperty("CacheDriver");
		if (!ConfigUtils.isNullOrEmpty(driver)) {
			Class.forName(driver);
		}
		String url = settings.getProperty("CacheConnection");
		// A missing or empty CacheConnection fails before any connect attempt, with the product
		// name as the error's source.
		if (ConfigUtils.isNullOrEmpty(url)) {
			throw new CatalogException(getProductName(), "You must provide a CacheConnection.");
		}
		// Only get is overridden, scanning every entry with a case-insensitive compare, so
		// get("url") finds the "URL" entry while put and containsKey still match keys exactly.
		HashMap<String, String> map = new HashMap<String, String>(getTypeDescriptors(url)) {
			// The keys of a connection string ignore case.
			@Override
			public String get(Object key) {
				for (Map.Entry<String, String> entry : entrySet()) {
					if (entry.getKey().equalsIgnoreCase((String) key)) {
						return entry.getValue();
					}
				}
				return null;
			}
		};
		// The factory is built only after createConnection succeeds; if connecting throws, both
		// fields stay null and the next call tries again.
		connection = createConnection(buildConnectionUrl(map), getSourceName(), map);
		factory = createFactory();
	}

	/**
	 * The connection string's settings; by default the one URL entry.
	 */
	protected Hashtable getTypeDescriptors(String url) throws Exception {
		// A subclass may return more keys; all of them reach buildConnectionUrl and
		// createConnection through the case-insensitive map.
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("URL", url);
		return map;
	}

	/**
	 * The name without the first of the prefixes it starts with, ignoring case.
	 */
	protected String stripPrefix(String name, String[] prefixes) {
		for (String prefix : prefixes) {
			// Only the prefix's length is compared at the start, ignoring case, and the first
			// match wins: with prefixes {"a", "ab"} the name "abc" gives "bc".
			if (name.regionMatches(true, 0, prefix, 0, prefix.length())) {
				return name.substring(prefix.length());
			}
		}
		return name;
	}

	protected String buildConnectionUrl(HashMap<String, String> urlMap) throws Exception {
		// The map built in checkConnection ignores key case, so a "url" key is found here too.
		return urlMap.get("URL");
	}

	protected DbConnection createConnection(String url, String sname, HashMap<String, String> urlMap) throws Exception {
		// The default opens the URL through DbConnection with this dialect's quoting rules;
		// subclasses can also use the source name and the map.
		return new DbConnection(url, getIdentifierQuoting());
	}

	protected StatementFactory createFactory() {
		return new StatementFactory(this, true, true);
	}

	protected ConnectionHelper getConnectionHelper() {
		// The connection field is null until checkConnection has run, so calling this earlier
		// fails.
		return connection.getHelper();
	}

	/**
	 * Writes the message to the log when its level is within the Verbosity setting.
	 */
	protected void log(String message, int level) {
		String verbosity = settings.getProperty("Verbosity");
		// Verbosity defaults to 1, and a message is logged when its level is at most that value:
		// level 1 shows by default, while level 2 needs Verbosity 2 or more. A non-numeric
		// Verbosity makes parseInt throw NumberFormatException.
		if (level <= (ConfigUtils.isNullOrEmpty(verbosity) ? 1 : Integer.parseInt(verbosity.trim()))) {
			LOGGER.info(message);
		}
	}

	protected void report(int level, String topic, String message, Object[] args) {
		// The message is formatted with the topic in front before the level check, even when it
		// ends up not logged.
		log(topic + ": " + ConfigUtils.format(message, args), level);
	}

	protected String getSourceName() {
		return getProductName();
	}

	protected String normalizeIdentifier(String name) {
		// Trimming comes before unquoting so spaces around a quoted name do not hide its quotes;
		// null passes through.
		return name == null ? null : Quoting.unquote(name.trim());
	}

	protected String quote(String name) {
		return getIdentifierQuoting().quoteIdentifier(name);
	}

	/**
	 * The quoted name of the table, with its catalog and schema where the quoting rules write them.
	 */
	protected String getQualifiedName(QueryTerm term) {
		// Each part is unquoted and then quoted again, so a name that arrives already quoted is
		// not quoted twice; a null catalog or schema is left out even when the rules allow it, and
		// the parts are joined by dots in catalog, schema, name order.
		QuotingRules rules = getIdentifierQuoting();
		StringBuilder name = new StringBuilder();
		if (rules.qualifyCatalog && term.getCatalog() != null) {
			name.append(quote(normalizeIdentifier(term.getCatalog()))).append('.');
		}
		if (rules.qualifySchema && term.getSchema() != null) {
			name.append(quote(normalizeIdentifier(term.getSchema()))).append('.');
		}
		return name.append(quote(normalizeIdentifier(term.getName()))).toString();
	}

	public QuotingRules getIdentifierQuoting() {
		// Builds a new instance on each call; a subclass overrides this to change how identifiers
		// are quoted and qualified.
		return new QuotingRules("\"%s\"", "?", true, false, true, false, false);
	}

	public CatalogInfo[] getCatalogs2() throws Exception {
		checkConnection();
		List<CatalogInfo> catalogs = new ArrayList<CatalogInfo>();
		// The wrapper is closed by try-with-resources even when reading a row fails.
		try (ResultSetWrapper rs = new ResultSetWrapper(connection.getMetaData().getCatalogs())) {
			while (rs.resultSet.next()) {
				catalogs.add(new CatalogInfo(rs.resultSet.getString("TABLE_CAT"), null));
			}
		}
		return catalogs.toArray(new CatalogInfo[0]);
	}

	public SchemaInfo[] getSchemas2(String catalog) throws Exception {
		checkConnection();
		List<SchemaInfo> schemas = new ArrayList<SchemaInfo>();
		try (ResultSetWrapper rs = new ResultSetWrapper(connection.getMetaData().getSchemas())) {
			while (rs.resultSet.next()) {
				// The catalog argument is copied into each SchemaInfo; getSchemas takes no filter,
				// so every schema the driver reports is listed.
				schemas.add(new SchemaInfo(catalog, rs.resultSet.getString("TABLE_SCHEM"), null));
			}
		}
		return schemas.toArray(new SchemaInfo[0]);
	}

	/**
	 * The first catalog of the list.
	 */
	protected String getDefaultCatalog(ResultSetWrapper rs) throws Exception {
		// Reads just one row and leaves the result set open for the caller; an empty set gives
		// null.
		return rs.resultSet.next() ? rs.resultSet.getString(1) : null;
	}

	/**
	 * The first schema of the list.
	 */
	protected String getDefaultSchema(ResultSetWrapper rs) throws Exception {
		// Same rule as getDefaultCatalog: one row is read and an empty set gives null.
		return rs.resultSet.next() ? rs.resultSet.getString(1) : null;
	}

	/**
	 * The tables and views of the given types (TABLE, VIEW); null gives both.
	 */
	public TableInfo[] getTables(String catalog, String schema, String pattern, String[] types) throws Exception {
		checkConnection();
		List<TableInfo> tables = new ArrayList<TableInfo>();
		// Any type other than TABLE, compared ignoring case, is fetched as views, and the results
		// are appended in type order: {"table", "other"} gives the tables followed by the views.
		for (String type : types == null ? new String[] { "TABLE", "VIEW" } : types) {
			for (TableInfo table : getTables2(catalog, schema, pattern, "TABLE".equalsIgnoreCase(type))) {
				tables.add(table);
			}
		}
		return tables.toArray(new TableInfo[0]);
	}

	protected TableInfo[] getTables2(String catalog, String schema, String pattern, boolean tables) throws Exception {
		// The catalog and schema patterns passed to the driver are null, so they do not narrow the
		// search; the catalog and schema arguments only travel on to buildTables.
		return buildTables(new ResultSetWrapper(connection.getMetaData().getTables(null, null, pattern, new String[] { tables ? "TABLE" : "VIEW" })),
				catalog, schema, tables);
	}

	protected TableInfo[] buildTables(ResultSetWrapper rs, String catalog, String schema, boolean tables) throws Exception {
		List<TableInfo> list = new ArrayList<TableInfo>();
		// This method closes the wrapper it is given, so it takes ownership of it; only TABLE_NAME
		// is read from each row.
		try (rs) {
			while (rs.resultSet.next()) {
				list.add(new TableInfo(rs.resultSet.getString("TABLE_NAME")));
			}
		}
		return list.toArray(new TableInfo[0]);
	}

	public ColumnInfo[] getColumns2(String catalog, String schema, String table, String columnPattern) throws Exception {
		// Arguments are evaluated left to right, so the column result set is opened before the
		// primary keys are read, and both are open at the same time.
		checkConnection();
		return buildColumns(new ResultSetWrapper(connection.getMetaData().getColumns(null, null, table, columnPattern)),
				getIndexedColumns(catalog, schema, table), catalog, schema, table);
	}

	/**
	 * The primary-key columns of the table.
	 */
	List<String> getIndexedColumns(String catalog, String schema, String table) throws Exception {
		List<String> keys = new ArrayList<String>();
		// Key names are kept as the driver returns them; buildColumns compares them ignoring case.
		try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, null, table)) {
			while (rs.next()) {
				keys.add(rs.getString("COLUMN_NAME"));
			}
		}
		return keys;
	}

	protected ColumnInfo[] buildColumns(ResultSetWrapper rs, List<String> keyColumns, String catalog, String schema, String table) throws Exception {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		try (rs) {
			while (rs.resultSet.next()) {
				ColumnInfo column = new ColumnInfo(rs.resultSet.getString("COLUMN_NAME"));
				column.typeName = rs.resultSet.getString("TYPE_NAME");
				// The driver's type code passes through normalizeType and then mapType, both of
				// which return it unchanged by default.
				column.dataType = mapType(normalizeType(rs.resultSet.getInt("DATA_TYPE")));
				column.size = rs.resultSet.getInt("COLUMN_SIZE");
				column.isUnsigned = isUnsigned(column.typeName);
				for (String key : keyColumns) {
					// The |= keeps isKey true once any key name matches; the loop still checks
					// every key.
					column.isKey |= key.equalsIgnoreCase(column.getName());
				}
				columns.add(column);
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	protected boolean isUnsigned(String typeName) {
		// Only a name that starts with "UNSIGNED" followed by a space counts, so "UNSIGNED INT"
		// gives true and "INT UNSIGNED" gives false.
		return typeName != null && typeName.toUpperCase().startsWith("UNSIGNED ");
	}

	/**
	 * The definition of the changed column, with the first listed type that holds its type and size.
	 */
	public ColumnDefinition prepareColumnDefinition(TableChange change, QueryTerm table, TableDiffOptions options) throws Exception {
		ColumnDefinition definition = new ColumnDefinition();
		definition.name = change.column.getName();
		definition.isKey = KeyColumns.isKeyColumn(change.column, options);
		for (Object info : getTypeInfo()) {
			TypeInfo type = (TypeInfo) info;
			// The first type in driver order with the same JDBC type and a precision of at least
			// the column size wins, and the null check skips later matches. For a VARCHAR column
			// of size 50, given VARCHAR types of precision 20, 255 and 8000, the 255 one is taken;
			// with no match typeName stays null.
			if (definition.typeName == null && type.dataType == change.column.dataType && type.precision >= change.column.size) {
				definition.typeName = type.typeName;
			}
		}
		return definition;
	}

	protected Vector getTypeInfo() {
		Vector infos = new Vector();
		// Uses the connection directly, so checkConnection must have run first; any failure is
		// rethrown as an IllegalStateException that wraps the cause.
		try (ResultSet rs = connection.getMetaData().getTypeInfo()) {
			while (rs.next()) {
				TypeInfo type = new TypeInfo();
				type.typeName = rs.getString("TYPE_NAME");
				type.dataType = rs.getInt("DATA_TYPE");
				type.precision = rs.getInt("PRECISION");
				infos.add(type);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return infos;
	}

	/**
	 * Creates the target as an empty copy of the source's structure, dropping it first when asked.
	 */
	public QueryTerm copyTable(QueryTerm source, QueryTerm target, boolean replace, TableDiffOptions options) throws Exception {
		// The target is dropped only when replace is set and a TABLE of its unquoted name is
		// found.
		if (replace && getTables(target.getCatalog(), target.getSchema(), normalizeIdentifier(target.getName()), new String[] { "TABLE" }).length > 0) {
			runSql("DROP TABLE " + getQualifiedName(target));
		}
		// WHERE 1=0 selects no rows, so only the column structure is copied.
		runSql("CREATE TABLE " + getQualifiedName(target) + " AS SELECT * FROM " + getQualifiedName(source) + " WHERE 1=0");
		return target;
	}

	/**
	 * Updates the target's rows from the source's by key and inserts the others.
	 */
	public void updateTable(QueryTerm source, QueryTerm target, TableDiffOptions options) throws Exception {
		// The target's columns are split: key columns build the ON clause joined by AND, the
		// others build the SET list joined by commas, and every column goes into the INSERT list.
		// With key id and another column v this gives ON (A.id=B.id), SET A.v=B.v and INSERT
		// (id,v) VALUES (B.id,B.v), shown here without quoting.
		StringBuilder on = new StringBuilder();
		StringBuilder set = new StringBuilder();
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (ColumnInfo column : getColumns2(target.getCatalog(), target.getSchema(), normalizeIdentifier(target.getName()), null)) {
			String name = quote(column.getName());
			StringBuilder part = KeyColumns.isKeyColumn(column, options) ? on : set;
			// The separator depends on which builder is being filled: " AND " for on, a comma for
			// set, and nothing before the first entry.
			part.append(part.length() > 0 ? (part == on ? " AND " : ",") : "").append("A.").append(name).append("=B.").append(name);
			names.append(names.length() > 0 ? "," : "").append(name);
			values.append(values.length() > 0 ? "," : "").append("B.").append(name);
		}
		// The WHEN MATCHED branch is left out when every column is a key, since an empty SET would
		// not be valid SQL.
		runSql("MERGE INTO " + getQualifiedName(target) + " AS A USING " + getQualifiedName(source) + " AS B ON (" + on + ")"
				+ (set.length() > 0 ? " WHEN MATCHED THEN UPDATE SET " + set : "")
				+ " WHEN NOT MATCHED THEN INSERT (" + names + ") VALUES (" + values + ")");
	}

	private void runSql(String sql) throws Exception {
		// Runs as a plain statement with no parameters and no row limit, and the result is
		// dropped.
		execute(new SqlCommand(new SqlText(sql, null, QueryType.UNKNOWN), 1), null, 0);
	}

	/**
	 * Runs the command with its parameters, if any: the rows of a query as Object[] values, else the
	 * update count.
	 */
	public Object execute(SqlCommand command, Object[] params, int maxRows) throws Exception {
		checkConnection();
		String sql = command.text.sql;
		// Without params the factory's statement runs the text directly; with params the same text
		// is prepared and filled by position from i + 1, because JDBC counts parameters from 1.
		// Either statement is closed on exit.
		try (Statement stmt = params == null ? factory.createStatement(connection) : connection.getConnection().prepareStatement(sql)) {
			configureStatement(stmt, maxRows);
			boolean query;
			if (params == null) {
				query = stmt.execute(sql);
			} else {
				for (int i = 0; i < params.length; i++) {
					((PreparedStatement) stmt).setObject(i + 1, params[i]);
				}
				query = ((PreparedStatement) stmt).execute();
			}
			// execute returns false when there is no result set, and then the update count is
			// returned boxed as an Integer.
			if (!query) {
				return stmt.getUpdateCount();
			}
			List<Object[]> rows = new ArrayList<Object[]>();
			try (ResultSet rs = stmt.getResultSet()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					// Each row is a new array sized by the column count, and every value goes
					// through normalizeType and readValue.
					Object[] row = new Object[meta.getColumnCount()];
					for (int i = 0; i < row.length; i++) {
						row[i] = readValue(rs, i + 1, normalizeType(meta.getColumnType(i + 1)));
					}
					rows.add(row);
				}
			}
			// All rows are held in memory before returning; maxRows is the only limit on how many.
			return rows;
		}
	}

	public void configureStatement(Statement stmt, int maxRows) throws Exception {
		// Zero or a negative maxRows leaves the statement's limit unchanged.
		if (maxRows > 0) {
			stmt.setMaxRows(maxRows);
		}
	}

	/**
	 * The query that gives the last generated identity; null when the statement reports its keys.
	 */
	protected String getIdentityQuery(String name, String schema, String sql, String table) throws Exception {
		return null;
	}

	/**
	 * Returns the code unchanged; a dialect overrides it to replace driver type codes before
	 * readValue, and before mapType when columns are built.
	 */
	protected int normalizeType(int type) {
		return type;
	}

	protected int mapType(int type) {
		return type;
	}

	protected Object readValue(ResultSet rs, int index, int type) throws Exception {
		// TIMESTAMP is read as a Timestamp and the three character types as String; every other
		// type falls back to getObject.
		switch (type) {
			case Types.TIMESTAMP:
				return rs.getTimestamp(index);
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return rs.getString(index);
			default:
				return rs.getObject(index);
		}
	}

	/**
	 * The value as the JDBC type; with mode bit 1 a value that does not convert gives null.
	 */
	public Object convertValue(Object value, int type, int mode) throws Exception {
		// Null passes through whatever the type and mode.
		if (value == null) {
			return null;
		}
		// The text is trimmed for parsing, but the character types return the untrimmed toString,
		// so " a " stays " a ".
		String text = value.toString().trim();
		try {
			switch (type) {
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
					return value.toString();
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					// A Number is narrowed with intValue, so 3.9 gives 3, while the text "3.9"
					// throws NumberFormatException, which the catch below handles; TINYINT and
					// SMALLINT also come back as Integer.
					return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
				case Types.BIGINT:
					return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
				case Types.DECIMAL:
				case Types.NUMERIC:
					// Always parses the trimmed text, even when the value is a Number, so a Double
					// gives the BigDecimal of its toString.
					return new BigDecimal(text);
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE:
					return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
				case Types.BIT:
				case Types.BOOLEAN:
					// Only "1" or "true" in any case is true; any other text, such as "yes" or
					// "0", gives false and never fails.
					return value instanceof Boolean ? value : Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"));
				case Types.TIMESTAMP:
					// Text must be in the JDBC timestamp escape form; any other text throws
					// IllegalArgumentException.
					return value instanceof Timestamp ? value : Timestamp.valueOf(text);
				default:
					// Other types, such as DATE or BINARY, return the value unchanged.
					return value;
			}
		} catch (IllegalArgumentException e) {
			// Bit 1 of mode turns a failed conversion into null, as with mode 1 or 3; mode 0 or 2
			// throws ConversionException with the trimmed text.
			if ((mode & 1) > 0) {
				return null;
			}
			throw new ConversionException(Messages.format("Value [{0}] does not fall within the expected range,", text));
		}
	}
}
