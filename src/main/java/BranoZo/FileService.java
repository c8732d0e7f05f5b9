/*
 * Looks up one model file through the API helper, filtering by workspace, model and file id.
 */
package BranoZo;

final class FileService {

	private FileService() {
	}

	/**
	 * The model's file of that id, or null.
	 */
	static DataRecord getFile(Properties2 properties, String workspaceId, String modelId, String fileId) throws CatalogException {
		DataRecord[] files = ApiHelper.getAllWithFilter(properties, "ModelFiles", ApiHelper.buildFilter("WorkspaceId", workspaceId, "ModelId", modelId, "Id", fileId));
		// Keeps the first match; an empty result gives null.
		return files.length > 0 ? files[0] : null;
	}
}
