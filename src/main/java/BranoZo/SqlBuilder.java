package BranoZo;

/**
 * Writes SQL text for the tree.
 */
public abstract class SqlBuilder {

	/**
	 * The primary key clause of the key columns, or null when there are none.
	 */
	public abstract String buildPrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception;

	/**
	 * A select of columns and sort items from its table, sorted by its ORDER BY, names quoted by the
	 * dialect.
	 */
	static String toSql(QueryBlock block, SqlDialect dialect) throws Exception {
		if (!(block instanceof SelectQuery) || block.getCriteria() != null || ((SelectQuery) block).getTables().size() != 1
				|| !((SelectQuery) block).getGroupBy().isEmpty() || ((SelectQuery) block).getLimit() != null) {
			throw RemotingMessages.createException("This query is not supported: '{0}'", null, block.getClass().getSimpleName());
		}
		StringBuilder sql = new StringBuilder("SELECT ");
		String separator = "";
		for (Object column : block.getColumns()) {
			sql.append(separator).append(toSql(column instanceof ExpressionContext ? ((ExpressionContext) column).getSource() : (Expression) column, dialect));
			separator = ", ";
		}
		QueryTerm term = block.getTableSource();
		sql.append(separator.isEmpty() ? "*" : "").append(" FROM ");
		for (String part : new String[] { term.getCatalog(), term.getSchema() }) {
			if (part != null) {
				sql.append(dialect.quoteIdentifier(Quoting.unquote(part))).append('.');
			}
		}
		sql.append(dialect.quoteIdentifier(Quoting.unquote(term.getName())));
		separator = " ORDER BY ";
		for (ExpressionContext item : ((SelectQuery) block).getOrderBy()) {
			sql.append(separator).append(toSql(item.getSource(), dialect)).append(item.getMetadata() == Metadata.Desc ? " DESC" : "");
			separator = ", ";
		}
		return sql.toString();
	}

	private static String toSql(Expression expression, SqlDialect dialect) {
		return expression instanceof ExpressionColumn ? "*" : dialect.quoteIdentifier(Quoting.unquote(expression.getName()));
	}
}
