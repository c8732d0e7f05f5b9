/*
 * Models a SELECT query whose table list holds the table source at index 0, together with GROUP BY
 * expressions, a mode string and a HAVING condition. getSource wraps a nested query of the table
 * source as an expression. findTable searches each listed table, follows each one's chain of left
 * operands, and also checks the table attached by a filter. copyFrom takes clones of the table and
 * group lists but shares the HAVING condition.
 */
package BranoZo;

/**
 * SELECT columns FROM tables [WHERE criteria] [GROUP BY ...] [HAVING ...]. The first table is
 * the table source.
 */
public class SelectQuery extends TableExpression {

	private ObjectList<QueryTerm> tables = new ObjectList<QueryTerm>();
	private ObjectList<Expression> groupBy = new ObjectList<Expression>();
	private String groupByMode;
	private Condition having;

	public SelectQuery(StatementNode parent) {
		super(parent, null);
	}

	@Override
	public ObjectList<QueryTerm> getTables() {
		return tables;
	}

	@Override
	public void setTables(ObjectList<QueryTerm> tables) {
		this.tables = tables;
	}

	@Override
	public QueryTerm getTableSource() {
		return tables.isEmpty() ? null : tables.get(0);
	}

	@Override
	public void setTableSource(QueryTerm table) {
		// An empty list gets the table appended; otherwise index 0 is overwritten, so the other
		// tables keep their places.
		if (tables.isEmpty()) {
			tables.add(table);
		} else {
			tables.set(0, table);
		}
	}

	/**
	 * The subquery of the table source when it has one, else the table source; null without one.
	 */
	public Expression getSource() {
		QueryTerm term = getTableSource();
		// A nested query is wrapped in a new SubqueryExpression on each call, so two calls do not
		// return the same object.
		return term != null && term.hasNestedQuery() ? new SubqueryExpression(term.getNestedQuery()) : term;
	}

	public ObjectList<Expression> getGroupBy() {
		return groupBy;
	}

	public String getGroupByMode() {
		return groupByMode;
	}

	public void setGroupBy(ObjectList<Expression> groupBy, String mode) {
		this.groupBy = groupBy;
		this.groupByMode = mode;
	}

	public Condition getHaving() {
		return having;
	}

	public void setHaving(Condition having) {
		this.having = having;
	}

	@Override
	public QueryTerm findTable(String name) {
		for (QueryTerm term : tables) {
			// Follows each term's left-operand chain until null, so tables nested on the left side
			// are found too.
			for (QueryTerm t = term; t != null; t = t.getLeftOperand()) {
				QueryTerm joined = t.hasFilter() ? t.getFilter().getTable() : null;
				for (QueryTerm candidate : new QueryTerm[] {t, joined}) {
					// Either the name or the fallback name may match, ignoring case; the first
					// match in list order wins. name must not be null.
					if (candidate != null && (name.equalsIgnoreCase(candidate.getName()) || name.equalsIgnoreCase(candidate.getFallbackName()))) {
						return candidate;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void copyFrom(QueryBlock other) {
		super.copyFrom(other);
		SelectQuery s = (SelectQuery) other;
		tables = (ObjectList<QueryTerm>) s.tables.clone();
		groupBy = (ObjectList<Expression>) s.groupBy.clone();
		groupByMode = s.groupByMode;
		having = s.having;
	}
}
