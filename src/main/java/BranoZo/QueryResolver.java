package BranoZo;

import java.util.ArrayList;

/**
 * Finds the tables a query on a table must be joined with to get the keys its filter lacks.
 */
public abstract class QueryResolver {

	protected final ConnectionSettings2 connection;
	protected final Metrics metrics = new Metrics();
	/**
	 * Whether the references are resolved per table of the query.
	 */
	protected boolean scoped;
	private Condition criteria;

	protected QueryResolver(ConnectionSettings2 connection, ConnectionInfo info) {
		this.connection = connection;
	}

	/**
	 * The filter of the query being planned.
	 */
	public void setCriteria(Condition criteria) {
		this.criteria = criteria;
	}

	public abstract ArrayList<Ref> getRefs(String service, String schema, String table, String alias);

	/**
	 * Whether the filter has a predicate on the column of the alias's table (or on the bare column)
	 * with one of the operators; any operator when none are given.
	 */
	protected boolean hasParam(String alias, String column, Operator[] ops) {
		return hasParam(criteria, alias, column, ops);
	}

	private static boolean hasParam(Expression where, String alias, String column, Operator[] ops) {
		if (where instanceof UnaryCondition) {
			return hasParam(((UnaryCondition) where).getOperand(), alias, column, ops);
		}
		Expression left = where instanceof BinaryCondition ? ((BinaryCondition) where).getLeft() : where instanceof InCondition ? ((InCondition) where).getLeft() : null;
		Operator operator = where instanceof BinaryCondition ? ((BinaryCondition) where).getOperator() : where instanceof InCondition ? ((InCondition) where).getOperator() : null;
		if (operator == Operator.AND) {
			return hasParam(left, alias, column, ops) || hasParam(((BinaryCondition) where).getRight(), alias, column, ops);
		}
		if (!(left instanceof ColumnExpression) || !column.equalsIgnoreCase(left.getName())) {
			return false;
		}
		QueryTerm source = ((ColumnExpression) left).getSource();
		boolean sameTable = source == null || alias == null || alias.equalsIgnoreCase(Quoting.unquote(ConfigUtils.coalesce(source.getFallbackName(), source.getName())));
		return sameTable && (ops.length == 0 || java.util.Arrays.asList(ops).contains(operator));
	}
}
