package BranoZo;

import java.util.HashMap;
import java.util.Map;

/**
 * An input (direction 1) or output (direction 4) of a procedure, with its script attributes.
 */
public class ParameterInfo {

	private final String name;
	private final int direction;
	final Map<String, String> properties = new HashMap<String, String>();

	public ParameterInfo(String name, int direction) {
		this.name = name;
		this.direction = direction;
	}

	public String getName() {
		return name;
	}

	public int getDirection() {
		return direction;
	}

	public String getProperty(String property) {
		return properties.get(property);
	}
}
