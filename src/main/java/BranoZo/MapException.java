package BranoZo;

/**
 * An error in a script step, with the keyword of the step and the element it was found in.
 */
public class MapException extends CatalogException {

	private final Element element;

	public MapException(String keyword, String message, Element element) {
		super(keyword, message);
		this.element = element;
	}

	public String getKeyword() {
		return getCode();
	}

	/**
	 * "line N in PATH", or "" without an element.
	 */
	public String getLocation() {
		if (element == null) {
			return "";
		}
		return "line " + element.line + (element.document == null ? "" : " in " + element.document.path);
	}
}
