/*
 * Holds the catalog, schema and name of one procedure; Properties2.findProcedures builds it from
 * the catalog and schema it was asked about.
 */
package BranoZo;

/**
 * A procedure of the catalog.
 */
public class ProcedureInfo {

	private final String catalog;
	private final String schema;
	private final String name;

	public ProcedureInfo(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}
}
