package BranoZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans the request of a query on an API table: which predicates the API applies and which are
 * left to filter the rows locally.
 */
public abstract class QueryBuilderBase {

	protected final PagedQuery query;
	protected final ColumnList columns;
	protected final List<FilterEntry> filters = new ArrayList<FilterEntry>();
	protected TableInfo table;
	protected String url;

	protected QueryBuilderBase(TableSource source, QueryOptions options) {
		query = source.query;
		columns = source.columns;
	}

	/**
	 * Walks the predicate: both sides of AND, NOT with the inversion flipped, a comparison of a
	 * column with a value or an IN list as an operator, anything else as a root. True when every
	 * part was pushed to the API.
	 */
	protected boolean walk(Expression where, Object parent, boolean inverted) throws CatalogException {
		if (where == null) {
			return true;
		}
		if (where instanceof BinaryCondition && ((BinaryCondition) where).getOperator() == Operator.AND) {
			boolean left = walk(((BinaryCondition) where).getLeft(), where, inverted);
			return walk(((BinaryCondition) where).getRight(), where, inverted) && left;
		}
		if (where instanceof UnaryCondition) {
			return walk(((UnaryCondition) where).getOperand(), where, !inverted);
		}
		if (where instanceof BinaryCondition && ((BinaryCondition) where).getLeft() instanceof ColumnExpression
				&& ((BinaryCondition) where).getRight() instanceof TypedValue) {
			BinaryCondition comparison = (BinaryCondition) where;
			return addOperator(comparison.getOperator(), new Operand(columns.find(comparison.getLeft().getName()), null),
				new Operand(null, ((TypedValue) comparison.getRight()).getValue()), inverted, where);
		}
		if (where instanceof InCondition && ((InCondition) where).getOperator() == Operator.IN && !((InCondition) where).getModifier()
				&& ((InCondition) where).getLeft() instanceof ColumnExpression) {
			InCondition in = (InCondition) where;
			return addOperator(Operator.IN, new Operand(columns.find(in.getLeft().getName()), null), new Operand(null, in.getRight()), inverted, new InExpression(in));
		}
		return processRoot(new RootExpression(where), inverted);
	}

	public abstract boolean applyPredicate(Expression e);

	public abstract boolean addOperator(Operator op, Operand left, Operand right, boolean invert, Expression f) throws CatalogException;

	protected abstract boolean processRoot(RootExpression root, boolean inverted) throws CatalogException;

	public abstract boolean applySort(ExpressionContext context);

	protected abstract void resolveEndpoint() throws CatalogException;
}
