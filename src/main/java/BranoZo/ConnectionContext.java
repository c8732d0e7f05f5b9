package BranoZo;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a connection caches, such as its auth token; callers lock it while they fill one.
 */
public class ConnectionContext {

	final Map<String, Object> values = new HashMap<String, Object>();
}
