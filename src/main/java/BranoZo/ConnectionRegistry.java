package BranoZo;

import java.util.Hashtable;

/**
 * The settings of the connections open on each resource. While one is open, a new connection to
 * the same resource starts from its settings.
 */
public class ConnectionRegistry {

	private static final ConnectionRegistry instance = new ConnectionRegistry();

	private final Hashtable<String, ConnectionSettings2> entries = new Hashtable<String, ConnectionSettings2>();
	private final Hashtable<String, Integer> users = new Hashtable<String, Integer>();

	public static ConnectionRegistry getInstance() {
		return instance;
	}

	public ConnectionSettings2 lookup(String resource) {
		return entries.get(DriverUtils.resolveConnectionString(resource));
	}

	public synchronized Properties2 createSettings(String kind, String name, Hashtable<String, Object> all, Hashtable<String, Object> client) {
		ConnectionSettings2 base = entries.get(name);
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		Hashtable<String, Object> given = new Hashtable<String, Object>();
		if (base != null) {
			values.putAll(base.values);
			given.putAll(base.client);
		}
		values.putAll(all);
		given.putAll(client);
		ConnectionSettings2 settings = new ConnectionSettings2(kind, name, values, given);
		entries.putIfAbsent(name, settings);
		users.merge(name, 1, Integer::sum);
		return settings;
	}

	/**
	 * Counts down the users of the resource; the last one removes its settings.
	 */
	synchronized void release(String name) {
		if (users.merge(name, -1, Integer::sum) <= 0) {
			users.remove(name);
			entries.remove(name);
		}
	}
}
