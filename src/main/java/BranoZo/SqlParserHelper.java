/*
 * Shared parsing steps: reading a dotted table name of up to three parts, skipping an optional
 * DATABASE word, and checking that only an optional semicolon remains.
 */
package BranoZo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts that the statement parsers share.
 */
final class SqlParserHelper {

	private SqlParserHelper() {
	}

	/**
	 * [[catalog.]schema.]name
	 */
	static QueryTerm parseTableName(SqlParser parser, StatementNode parent) throws SQLException {
		List<String> parts = new ArrayList<String>();
		do {
			SqlToken token = parser.advance();
			// A fourth part, or a token that is not a name, is an error.
			if (parts.size() == 3 || (token.type != SqlTokenType.Word && token.type != SqlTokenType.QuotedIdentifier)) {
				throw parser.error(Messages.format("Unexpected token encountered: [{0}].", token.text));
			}
			// The written form is kept, so a name such as [my table] is passed on still quoted.
			parts.add(token.written);
		} while (parser.peek().is(".") && parser.advance() != null);
		// Parts are padded with nulls at the front, so a.b becomes null, a, b: catalog null,
		// schema a, name b.
		while (parts.size() < 3) {
			parts.add(0, null);
		}
		return QueryTerm.builder(parts.get(0), parts.get(1), parts.get(2)).build();
	}

	/**
	 * Allows a closing ";" and nothing after it.
	 */
	static void finishStatement(QueryBlock block, SqlParser parser) throws SQLException {
		if (parser.peek().is(";")) {
			parser.advance();
		}
		if (!parser.peek().isEnd()) {
			throw parser.error(Messages.format("Unexpected token encountered: [{0}].", parser.peek().text));
		}
	}

	/**
	 * Skips the optional DATABASE word after the statement keyword.
	 */
	static void parseCommon(QueryBlock block, SqlParser parser) throws SQLException {
		if (parser.peek().is("DATABASE")) {
			parser.advance();
		}
	}
}
