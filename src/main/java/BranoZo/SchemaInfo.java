/*
 * Holds a schema's catalog name, schema name and a property map. getProperty reads from that map,
 * which the constructor replaces with an empty map when given null.
 */
package BranoZo;

import java.util.HashMap;
import java.util.Map;

public class SchemaInfo {

	private final String catalogName;
	private final String schemaName;

	private final Map<String, String> properties;

	public SchemaInfo(String catalogName, String schemaName, Map<String, String> properties) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		// A null map becomes an empty one, so getProperty returns null instead of failing. A
		// non-null map is kept by reference, so later changes to it show here.
		this.properties = properties == null ? new HashMap<String, String>() : properties;
	}

	/**
	 * A property of the schema, such as "other:workspaceid"; null when not set.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}
}
