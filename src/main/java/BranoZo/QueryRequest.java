package BranoZo;

/**
 * A query on an internal table, or a call of an operation.
 */
public class QueryRequest {

	final SelectQuery select;
	final ProcedureCall call;

	public QueryRequest(SelectQuery select) {
		this.select = select;
		this.call = null;
	}

	public QueryRequest(ProcedureCall call) {
		this.select = null;
		this.call = call;
	}
}
