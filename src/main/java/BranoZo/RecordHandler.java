package BranoZo;

/**
 * Receives the rows of a query.
 */
public interface RecordHandler {

	void add(DataRecord item) throws CatalogException;
}
