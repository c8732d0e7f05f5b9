package BranoZo;

public interface Provider {

	/**
	 * Adds the provider's rows for the request's catalog and schema to the request's row set.
	 */
	void populate(Properties2 properties, ConnectionInfo connection, MetadataRequest request) throws CatalogException;
}
