package BranoZo;

/**
 * The statement a procedure runs for.
 */
public class QueryInfo {

	private final QueryTerm procedure;

	public QueryInfo(QueryTerm procedure) {
		this.procedure = procedure;
	}

	public QueryTerm getProcedureReference() {
		return procedure;
	}
}
