package BranoZo;

/**
 * A call of an operation: its name, with the workspace and model as catalog and schema, and its
 * named arguments.
 */
public class ProcedureCall {

	final QueryTerm term;
	final ObjectList<ColumnExpression> arguments;

	public ProcedureCall(QueryTerm term, ObjectList<ColumnExpression> arguments, Object context) {
		this.term = term;
		this.arguments = arguments;
	}
}
