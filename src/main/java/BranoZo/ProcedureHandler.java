package BranoZo;

/**
 * Runs a stored procedure, writing its result rows to the context's output.
 */
public interface ProcedureHandler {

	void execute(Properties2 properties, QueryInfo queryInfo, ProcedureContext context) throws CatalogException;
}
