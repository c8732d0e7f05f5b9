package BranoZo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The settings of a connection. Names are looked up without their spaces and in lower case.
 */
public abstract class Properties2 {

	final Hashtable<String, Object> values = new Hashtable<String, Object>();
	private Schema schema;
	private final ConnectionContext context = new ConnectionContext();

	protected Properties2(Map<String, Object> all) {
		for (Map.Entry<String, Object> entry : all.entrySet()) {
			values.put(normalize(entry.getKey()), entry.getValue());
		}
	}

	static String normalize(String name) {
		return name.replace(" ", "").toLowerCase();
	}

	/**
	 * The value as text, or null when it is not set or is a stream.
	 */
	public String getProperty(String name) {
		Object value = values.get(normalize(name));
		return value == null || value instanceof InputStream ? null : value.toString();
	}

	/**
	 * Stores the value; null removes it.
	 */
	public void set(String name, Object value) {
		if (value == null) {
			values.remove(normalize(name));
		} else {
			values.put(normalize(name), value);
		}
	}

	/**
	 * A new sorted list of the names that are set.
	 */
	public List<String> getPropertyNames() {
		List<String> names = new ArrayList<String>(values.keySet());
		Collections.sort(names);
		return names;
	}

	/**
	 * The session's own tables, such as LastResultInfo.
	 */
	public synchronized Schema getSchema() {
		if (schema == null) {
			schema = new Schema();
		}
		return schema;
	}

	/**
	 * The number the property holds, or the default when it is not set or not a number.
	 */
	public int getInt(String name, int def) {
		return ConfigUtils.parseIntOr(getProperty(name), def);
	}

	/**
	 * The Catalog setting: the workspace, by name or id.
	 */
	public String getDefaultCatalog() {
		return getProperty("Catalog");
	}

	/**
	 * The Schema setting: the model, by name or id.
	 */
	public String getDefaultSchema() {
		return getProperty("Schema");
	}

	/**
	 * The procedure of that name, whose NAME.RSB script the catalog holds; the same in every
	 * workspace and model.
	 */
	public ProcedureInfo[] findProcedures(String catalog, String schema, String name) throws CatalogException {
		return SchemaCatalog.getDefault().hasScript(name + ".RSB") ? new ProcedureInfo[] { new ProcedureInfo(catalog, schema, name) } : new ProcedureInfo[0];
	}

	/**
	 * The values this connection caches.
	 */
	public ConnectionContext getContext() {
		return context;
	}

	/**
	 * A hash of the settings the caller gave, the same for the same settings.
	 */
	public abstract String getHashCodeString();

	/**
	 * The id of the connection that owns these settings.
	 */
	public abstract String getConnectionObject();

	/**
	 * The absolute path of the connection file the settings were read from, or null.
	 */
	public abstract String getFilePath();
}
