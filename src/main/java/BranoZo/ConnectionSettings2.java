package BranoZo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The settings of one connection, made by ConnectionRegistry.createSettings.
 */
public class ConnectionSettings2 extends Properties2 {

	private final String kind;
	private final String configName;
	final Map<String, Object> client;
	private ConnectionHandle handle;

	ConnectionSettings2(String kind, String configName, Map<String, Object> all, Map<String, Object> client) {
		super(all);
		this.kind = kind;
		this.configName = configName;
		this.client = client;
	}

	String getConfigName() {
		return configName;
	}

	void setHandle(ConnectionHandle handle) {
		this.handle = handle;
	}

	@Override
	public String getHashCodeString() {
		StringBuilder text = new StringBuilder(kind);
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(client).entrySet()) {
			text.append(';').append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			return HexUtils.toHexString(MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return Integer.toHexString(text.toString().hashCode());
		}
	}

	@Override
	public String getConnectionObject() {
		return handle == null ? null : handle.getId();
	}

	@Override
	public String getFilePath() {
		File file = new File(configName);
		return configName.isEmpty() || configName.indexOf('=') >= 0 || !file.isFile() ? null : file.getAbsolutePath();
	}
}
