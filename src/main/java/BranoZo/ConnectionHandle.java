package BranoZo;

import java.sql.Driver;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state behind a connection: its settings, the driver that opened it and its URL.
 */
public class ConnectionHandle {

	private static final AtomicInteger count = new AtomicInteger();

	private final String id = "connection-" + count.incrementAndGet();
	private final ConnectionSettings2 settings;
	private Driver driver;
	private Properties info;
	private String url;
	private boolean closed;

	ConnectionHandle(ConnectionSettings2 settings) {
		this.settings = settings;
		settings.setHandle(this);
	}

	public void attachDriver(Driver driver, Properties info) {
		this.driver = driver;
		this.info = info;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	String getId() {
		return id;
	}

	ConnectionSettings2 getSettings() {
		return settings;
	}

	synchronized boolean isClosed() {
		return closed;
	}

	synchronized void close() {
		if (!closed) {
			closed = true;
			ConnectionRegistry.getInstance().release(settings.getConfigName());
		}
	}
}
