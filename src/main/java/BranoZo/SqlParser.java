/*
 * Tokenizes a SQL string lazily. peek reads one token ahead and caches it, advance consumes it,
 * and expect and expectKeyword check the cached token before consuming it. read skips whitespace
 * and returns a word, number, single symbol, quoted string or identifier, or an End token once the
 * input is used up.
 */
package BranoZo;

import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;

/**
 * A cursor over the tokens of a SQL statement.
 */
public class SqlParser {

	private final String sql;
	private int index;
	private SqlToken next;
	private SqlToken last;

	public SqlParser(String sql) {
		this.sql = sql;
	}

	public SqlToken peek() throws SQLException {
		if (next == null) {
			next = read();
		}
		return next;
	}

	/**
	 * Consumes the next token and returns it; at the end it stays at the end.
	 */
	public SqlToken advance() throws SQLException {
		last = peek();
		// next stays set at End, so every later peek returns End without calling read again.
		if (!last.isEnd()) {
			next = null;
		}
		return last;
	}

	public void expect(String text) throws SQLException {
		if (!peek().is(text)) {
			throw error(Messages.format("Expected [{0}] but found [{1}].", text, peek().text));
		}
		advance();
	}

	public void expectKeyword(String word) throws SQLException {
		// Only Word tokens may match here, so a symbol with the same text does not count as the
		// keyword.
		if (peek().type != SqlTokenType.Word) {
			throw error(Messages.format("Expected [{0}] but found [{1}].", word, peek().text));
		}
		expect(word);
	}

	public SQLException error(String message) {
		return new SQLSyntaxErrorException(message);
	}

	/**
	 * The offset in the statement after the tokens read.
	 */
	public int getPosition() {
		// index counts the characters read so far, including a token peeked ahead, so after peek
		// it lies past that next token.
		return index;
	}

	/**
	 * Whether the last token consumed is a name.
	 */
	public boolean isValid() {
		return last != null && (last.type == SqlTokenType.Word || last.type == SqlTokenType.QuotedIdentifier);
	}

	private SqlToken read() throws SQLException {
		while (index < sql.length() && Character.isWhitespace(sql.charAt(index))) {
			index++;
		}
		if (index == sql.length()) {
			return new SqlToken(SqlTokenType.End, null);
		}
		int start = index;
		char c = sql.charAt(index++);
		if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
			// After the first character, digits and $ are also allowed, so @p1 or a$b is read as
			// one word.
			while (index < sql.length() && (Character.isLetterOrDigit(sql.charAt(index)) || "_@#$".indexOf(sql.charAt(index)) >= 0)) {
				index++;
			}
			return new SqlToken(SqlTokenType.Word, sql.substring(start, index));
		}
		if (Character.isDigit(c)) {
			// Digits and dots are taken without checks, so 1.2.3 is read as one Number token.
			while (index < sql.length() && (Character.isDigit(sql.charAt(index)) || sql.charAt(index) == '.')) {
				index++;
			}
			return new SqlToken(SqlTokenType.Number, sql.substring(start, index));
		}
		// The quote's position picks the closing character at the same position in the second
		// string: [ closes with ], and the other quotes close with themselves.
		int quote = "[\"`'".indexOf(c);
		if (quote < 0) {
			return new SqlToken(SqlTokenType.Symbol, String.valueOf(c));
		}
		char close = "]\"`'".charAt(quote);
		StringBuilder text = new StringBuilder();
		while (true) {
			if (index >= sql.length()) {
				throw error(Messages.format("The quote opened at {0} is not closed.", start));
			}
			char d = sql.charAt(index++);
			// A closing quote ends the token unless another one follows it. A doubled closing
			// quote stands for one quote character, so 'it''s' gives it's.
			if (d == close && (index == sql.length() || sql.charAt(index) != close)) {
				break;
			}
			text.append(d);
			if (d == close) {
				index++;
			}
		}
		// Single quotes make a String literal, and the other quotes make a QuotedIdentifier. The
		// third argument keeps the original text with its quotes.
		return new SqlToken(c == '\'' ? SqlTokenType.String : SqlTokenType.QuotedIdentifier, text.toString(), sql.substring(start, index));
	}
}
