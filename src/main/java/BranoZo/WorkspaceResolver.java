package BranoZo;

/**
 * The id of the connection's workspace, the Catalog setting given by name or id.
 */
final class WorkspaceResolver {

	private WorkspaceResolver() {
	}

	static String getWorkspaceId(Properties2 properties) throws CatalogException {
		return resolve(properties, "Workspaces", properties.getProperty("Catalog"), null);
	}

	/**
	 * The id of the table's row whose Name or Id is the name, kept in the connection's context;
	 * null for no name or no such row.
	 */
	static String resolve(Properties2 properties, String table, String name, String workspaceId) throws CatalogException {
		if (ConfigUtils.isNullOrEmpty(name)) {
			return null;
		}
		ConnectionContext context = properties.getContext();
		synchronized (context) {
			String key = table + "/" + workspaceId + "/" + name;
			String id = (String) ConfigParser.get(context, key);
			for (DataRecord row : id != null ? new DataRecord[0] : ApiHelper.fetchRecords(properties, null, null, table, ApiHelper.buildFilter("WorkspaceId", workspaceId))) {
				if (id == null && (name.equals(row.getValue("Name")) || name.equals(row.getValue("Id")))) {
					id = row.getValue("Id");
				}
			}
			ConfigParser.put(context, key, id);
			return id;
		}
	}
}
