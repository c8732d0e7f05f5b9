/*
 * Fills the request's row set with metadata rows for a schema. The system schema yields the
 * standard tables whose names match Information_%, while any other schema yields one VIEW row per
 * CSV export fetched for that schema's workspace and model. The static helpers test whether a
 * table carries an export id and resolve which table a request or query targets.
 */
package BranoZo;

public class ExportViewProvider implements Provider {

	@Override
	public void populate(Properties2 properties, ConnectionInfo connection, MetadataRequest request)
			throws CatalogException {

		RowSet props = request.getRowSet();
		// Values given in the request's row set are used first, and the connection's default
		// catalog and schema fill in when they are absent.
		String catalogName = ConfigUtils.coalesce(props.getValue("CatalogName"), properties.getDefaultCatalog());
		String schemaName = ConfigUtils.coalesce(props.getValue("SchemaName"), properties.getDefaultSchema());
		String baseCatalogName = SystemCatalog.getSystemCatalogName(properties);
		String baseSchemaName = SystemSchema.getSystemSchemaName();

		if (ConfigUtils.isEqual(baseCatalogName, catalogName)
				&& ConfigUtils.isEqual(baseSchemaName, schemaName))
			for (TableDefinition.Entry table : StandardTables.find(catalogName, schemaName, "Information_%", properties)) {
				table.setProperty("IsStandardTable", "true");
				StandardTables.write(table.getProperties(), props);
			}
		else {
			SchemaInfo baseSchema = ConfigParser.resolveSchema(properties, catalogName, schemaName);
			// A schema that cannot be resolved raises an error naming the given schema, instead of
			// producing an empty list.
			if (baseSchema == null)
				throw ExceptionHelper.create("The specified value: [{0}] is not valid for property: [{1}].",
						schemaName, "schema");

			String workspaceId = baseSchema.getProperty("other:workspaceid");
			String modelId = baseSchema.getProperty("other:modelid");

			for (DataRecord export : ApiHelper.getAllWithFilter(properties, "Exports",
					ApiHelper.buildFilter("WorkspaceId", workspaceId, "ModelId", modelId))) {

				// Exports in any format other than text/csv add no row.
				if (ConfigUtils.isEqual("text/csv", export.getValue("Format"))) {

					// The workspace, model and export ids are stored on each row, which lets
					// hasExportId later recognise the table as an export view.
					props.setValue("other:workspaceid", workspaceId);
					props.setValue("other:modelid", modelId);
					props.setValue("other:exportid", export.getValue("Id"));
					props.setValue("other:exporttype", export.getValue("Type"));
					props.setValue("BaseCatalogName", baseSchema.getCatalogName());
					props.setValue("BaseSchemaName", baseSchema.getSchemaName());

					props.setValue("TableName", export.getValue("Name"));
					props.setValue("TableType", "VIEW");
					props.setValue("Description", "");
					props.addRow();
				}
			}
		}
	}

	public static boolean hasExportId(TableInfo tableScope) {
		return !ConfigUtils.isNullOrEmpty(tableScope.getProperty("other:exportid"));
	}

	public static TableInfo resolveScope(ExecutionContext tableSchema, Properties2 properties,
			QueryBlock customQuery) throws CatalogException {

		String catalogName = properties.getDefaultCatalog();
		String schemaName = properties.getDefaultSchema();
		String TableName = null;
		// Names are layered: connection defaults first, then the execution context, where table is
		// preferred over TableName, and finally the custom query's table source, which overrides
		// both.
		if (tableSchema != null) {
			catalogName = ConfigUtils.coalesce(tableSchema.getValue("CatalogName"),
					catalogName);
			schemaName = ConfigUtils.coalesce(tableSchema.getValue("SchemaName"),
					schemaName);
			TableName = ConfigUtils.coalesce(tableSchema.getValue("table"),
					tableSchema.getValue("TableName"));
		}
		if (customQuery != null) {
			QueryTerm catalogRef = customQuery.getTableSource();
			if (catalogRef != null) {
				QueryTerm namespace = catalogRef.getRoot();
				catalogName = ConfigUtils.coalesce(namespace.getCatalog(), catalogName);
				schemaName = ConfigUtils.coalesce(namespace.getSchema(), schemaName);
				TableName = ConfigUtils.coalesce(catalogRef.getName(), TableName);
			}
		}

		try {
			return ConfigParser.resolveTable(properties, catalogName,
					schemaName, TableName, true, true);
		} catch (ApiException ex) {
			// Only a 401 error keeps its retry flag. For example, an error with code 404 is marked
			// not retryable before it is rethrown.
			if (!ConfigUtils.isEqual(ex.getCode(),
					"401"))
				ex.setRetryable(false);
			throw ex;
		}
	}

}
