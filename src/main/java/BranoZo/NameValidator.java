package BranoZo;

final class NameValidator {

	private NameValidator() {
	}

	/**
	 * Refuses a name that is not an XML qualified name.
	 */
	static void validate(String qname) throws MapException {
		if (qname == null || !qname.matches("[A-Za-z_][\\w.-]*(:[A-Za-z_][\\w.-]*)?")) {
			throw new MapException(String.valueOf(qname), "The name " + qname + " is not a valid element name.", null);
		}
	}
}
