package BranoZo;

/**
 * The id of the connection's model, the Schema setting given by name or id, in its workspace.
 */
final class ModelResolver {

	private ModelResolver() {
	}

	static String getModelId(Properties2 properties) throws CatalogException {
		return WorkspaceResolver.resolve(properties, "Models", properties.getProperty("Schema"), WorkspaceResolver.getWorkspaceId(properties));
	}
}
