package BranoZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The catalog's view rows as table listings.
 */
final class StandardTables {

	private StandardTables() {
	}

	/**
	 * The visible tables of the schema whose script name, schema_title, is LIKE the pattern, ignoring case.
	 */
	static Iterable<TableDefinition.Entry> find(String catalog, String schema, String likePattern, Properties2 properties) throws CatalogException {
		String regex = "(?i)" + likePattern.replaceAll("[^%_]+", "\\\\Q$0\\\\E").replace("%", ".*").replace("_", ".");
		List<TableDefinition.Entry> tables = new ArrayList<TableDefinition.Entry>();
		for (String[] row : SchemaCatalog.getDefault().getRows()) {
			TableDefinition.Entry entry = new TableDefinition.Entry();
			entry.setProperty("CatalogName", catalog);
			entry.setProperty("SchemaName", schema);
			entry.setProperty("TableType", row[0]);
			for (int i = 1; i + 1 < row.length; i += 2) {
				entry.setProperty(row[i], row[i + 1]);
			}
			String name = entry.getProperties().get("title");
			entry.setProperty("TableName", name);
			if (!ConfigUtils.parseBoolean(entry.getProperties().get("other:ishidden"), false) && (schema + "_" + name).matches(regex)) {
				tables.add(entry);
			}
		}
		return tables;
	}

	/**
	 * Writes the properties as one row.
	 */
	static void write(Map<String, String> properties, RowSet rows) {
		properties.forEach(rows::setValue);
		rows.addRow();
	}
}
