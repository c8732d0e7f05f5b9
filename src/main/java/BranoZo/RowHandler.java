package BranoZo;

/**
 * Receives each row that a reply's transform fills.
 */
public interface RowHandler {

	void handleRow(ProcedureOutput output) throws CatalogException;
}
