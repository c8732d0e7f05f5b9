package BranoZo;

import java.util.Arrays;

/**
 * The base of the drivers whose target is reached through a remoting back end: the JDBC dialect
 * with the options of the SQL the back end takes.
 */
public abstract class RemotingDriver extends JdbcDialect {

	protected DriverOptions options;

	protected RemotingDriver(ConnectionSettings2 settings) {
		super(settings);
	}

	@Override
	protected void checkConnection() throws Exception {
		if (connection == null) {
			super.checkConnection();
			initialize(true);
		}
	}

	/**
	 * Sets the options up once the connection is open; with checkConnection, the connection must
	 * answer.
	 */
	protected void initialize(boolean checkConnection) throws Exception {
		options = createOptions();
		if (checkConnection && !connection.getConnection().isValid(5)) {
			throw RemotingMessages.createException("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", null, getProductName(), "");
		}
	}

	protected DriverOptions createOptions() {
		DriverOptions created = new DriverOptions();
		created.supportedStatements = new String[] { "SELECT", "INSERT", "UPDATE" };
		created.strictMode = true;
		return created;
	}

	protected MessageProvider getMessageContext() {
		return RemotingMessages.INSTANCE;
	}

	/**
	 * The columns of the table in the back end.
	 */
	public ColumnInfo[] describe(String catalog, String schema, String table, String columnPattern) throws Exception {
		return getColumns2(catalog, schema, normalizeIdentifier(table), columnPattern);
	}

	/**
	 * The SQL of a select in this driver's quoting.
	 */
	public String toSql(QueryBlock queryBlock) throws Exception {
		checkConnection();
		if (!Arrays.asList(options.supportedStatements).contains("SELECT")) {
			throw RemotingMessages.createException("This operation is not supported.", null);
		}
		return SqlBuilder.toSql(queryBlock, getIdentifierQuoting());
	}

	/**
	 * The column changes the back end permits, on a copy: type, size, drop and rename need ALTER
	 * with DDL; without them strict mode refuses the change and otherwise they are dropped.
	 */
	public TableDiffOptions configureColumn(ExecutionContext context, QueryTerm term, TableDiffOptions column) throws Exception {
		checkConnection();
		TableDiffOptions permitted = column.copy();
		boolean alter = options.allowAlter && options.supportsDdl && Arrays.asList(options.supportedStatements).contains("ALTER");
		if (!alter && permitted.hasFlag(0x3c)) {
			if (options.strictMode) {
				throw RemotingMessages.createException("This operation is not supported.", null);
			}
			permitted.flags &= ~0x3c;
			report(2, Messages.COLUMN_ALTER.resolve(getMessageContext()), "This operation is not supported.", new Object[0]);
		}
		return permitted;
	}
}
