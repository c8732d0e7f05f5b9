package BranoZo;

/**
 * The names that one kind of element may have.
 */
public class NameSet {

	private final String[] names;

	public NameSet(String... names) {
		this.names = names;
	}

	/**
	 * The name of the set that the element has, or the first name.
	 */
	public String getTagName(Element e) {
		for (String name : names) {
			if (name.equalsIgnoreCase(e.getQualifiedName())) {
				return name;
			}
		}
		return names[0];
	}
}
