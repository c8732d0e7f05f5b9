/*
 * Holds a catalog name; the properties argument is not stored.
 */
package BranoZo;

public class CatalogInfo {

	private final String name;

	public CatalogInfo(String name, Object properties) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
