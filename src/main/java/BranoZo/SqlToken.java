package BranoZo;

/**
 * A token of SQL text; a quoted identifier's text is the name without its quotes.
 */
public final class SqlToken {

	public final SqlTokenType type;
	public final String text;
	/**
	 * The token as written, quotes included.
	 */
	public final String written;

	SqlToken(SqlTokenType type, String text) {
		this(type, text, text);
	}

	SqlToken(SqlTokenType type, String text, String written) {
		this.type = type;
		this.text = text;
		this.written = written;
	}

	/**
	 * Whether the token is the word or symbol, ignoring case.
	 */
	public boolean is(String value) {
		return (type == SqlTokenType.Word || type == SqlTokenType.Symbol) && text.equalsIgnoreCase(value);
	}

	public boolean isEnd() {
		return type == SqlTokenType.End;
	}
}
