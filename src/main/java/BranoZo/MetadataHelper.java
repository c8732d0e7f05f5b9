/*
 * Reads an export's metadata records, filtered by its workspace, model and export ids, and turns
 * each record's header names into columns.
 */
package BranoZo;

final class MetadataHelper {

	private MetadataHelper() {
	}

	/**
	 * The export's columns, in the order of its header names.
	 */
	static ColumnList columnsOf(Properties2 properties, TableInfo export) throws CatalogException {
		ColumnList columns = new ColumnList();
		for (DataRecord metadata : ApiHelper.getAllWithFilter(properties, "ExportMetadata", ApiHelper.buildFilter("WorkspaceId", export.getProperty("other:workspaceid"),
				"ModelId", export.getProperty("other:modelid"), "ExportId", export.getProperty("other:exportid")))) {
			JsonBuilder names = new JsonBuilder();
			// Wrapping the array as field name makes each item a sibling node called name; a
			// missing value becomes an empty array and adds no columns.
			names.setText("{\"name\":" + ConfigUtils.coalesce(metadata.getValue("HeaderNames"), "[]") + "}");
			names.parse();
			for (JsonNode name = names.select("/json/name"); name != null; name = (JsonNode) name.getNextSibling()) {
				columns.add(new ColumnInfo(name.text));
			}
		}
		return columns;
	}
}
