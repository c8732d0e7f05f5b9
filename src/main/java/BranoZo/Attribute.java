package BranoZo;

/**
 * An attribute of an element: its prefix ("" when none), local name and value.
 */
public class Attribute {

	private final String prefix;
	private final String name;
	private final String value;

	public Attribute(String prefix, String name, String value) {
		this.prefix = prefix == null ? "" : prefix;
		this.name = name;
		this.value = value;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
