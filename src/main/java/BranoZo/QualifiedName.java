package BranoZo;

public class QualifiedName {

	/**
	 * null when the name has no prefix.
	 */
	public String prefix;
	public String localName;
}
