package BranoZo;

/**
 * All the columns of a table ("t.*"), or of every table ("*") without one.
 */
public class ExpressionColumn extends ColumnExpression {

	public ExpressionColumn(QueryTerm source) {
		super(source, "*", null);
	}
}
