package BranoZo;

/**
 * A named table, or a named set of attributes.
 */
public interface Table {

	String getName();

	/**
	 * The attribute of that name, or null.
	 */
	Attribute getAttribute(String name);
}
