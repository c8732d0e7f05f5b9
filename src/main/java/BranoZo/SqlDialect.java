package BranoZo;

/**
 * How a database quotes identifiers.
 */
public class SqlDialect {

	public static final SqlDialect DEFAULT = new SqlDialect("\"", "\"");

	private final String open;
	private final String close;

	public SqlDialect(String open, String close) {
		this.open = open;
		this.close = close;
	}

	public SqlDialect copy() {
		return new SqlDialect(open, close);
	}

	/**
	 * The name in quotes, with the closing quote doubled inside.
	 */
	public String quoteIdentifier(String name) {
		return open + name.replace(close, close + close) + close;
	}
}
