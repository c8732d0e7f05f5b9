/*
 * Rewrites queries so that quoted table-source names lose their quotes. When the unquoted name
 * equals LastResultInfo (ignoring case), the session schema creates that table if it does not
 * exist yet. Column expressions whose source term changes under this rewrite are rebuilt on the
 * new term, and everything else goes to the base rewriter.
 */
package BranoZo;

class LastResultInfoRewriter extends QueryRewriter {

	private final Properties2 session;

	LastResultInfoRewriter(Properties2 session) {
		this.session = session;
	}

	@Override
	protected QueryTerm rewriteTableSource(QueryTerm term) throws Exception {
		// The name is normalized before the base rewrite, so the base class only ever sees
		// unquoted names.
		return super.rewriteTableSource(normalizeName(term));
	}

	@Override
	protected Column rewriteExpression(Column column) throws Exception {
		QueryTerm source = column.getSource();
		if (column instanceof ColumnExpression && source != null) {
			QueryTerm rewrittenTerm = rewriteTableSource(source);
			// Compared by identity: normalizeName returns the same object for unquoted names, so
			// columns are rebuilt only when a new term was produced, such as for a quoted source.
			if (rewrittenTerm != source) {
				// ExpressionColumn is tested first so that it is not rebuilt as a plain ColumnExpression.
				if (column instanceof ExpressionColumn) {
					return new ExpressionColumn(rewrittenTerm);
				} else {
					return new ColumnExpression(rewrittenTerm, column.getAlias(), column.getDefault(), column.getLabel(), column.getIndex());
				}
			}
		}
		// Non-column expressions, columns without a source, and columns whose source did not
		// change all fall through to the base rewrite.
		return super.rewriteExpression(column);
	}

	// Strips the quotes from a quoted name, creating the LastResultInfo table when it is referenced
	QueryTerm normalizeName(QueryTerm term) throws Exception {
		String name = term.getName();
		if (Quoting.isQuoted(name)) {
			String unquotedName = Quoting.unquote(name);
			if (ConfigUtils.equalsIgnoreCase("LastResultInfo", unquotedName)) {
				Schema schema = session.getSchema();
				if (!schema.hasTable("LastResultInfo")) {
					// The table is created only when hasTable reports it missing, so repeated
					// references do not create it twice.
					schema.createTable();
				}
			}
			QueryTerm.Builder builder = QueryTerm.builder(term)
			    .setName(unquotedName);
			// The unquoted name also becomes the fallback name only when the term does not already
			// carry different names.
			if (!term.hasDifferentNames()) {
				builder.setFallbackName(unquotedName);
			}
			return builder.build();
		}
		return term;
	}
}
