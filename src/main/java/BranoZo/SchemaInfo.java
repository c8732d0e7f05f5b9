package BranoZo;

public class SchemaInfo {

	private final String catalogName;
	private final String schemaName;

	public SchemaInfo(String catalogName, String schemaName, Object properties) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}
}
