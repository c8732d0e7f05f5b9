package BranoZo;

/**
 * A case of a select step: its children run when the selected value equals its value.
 */
public class CaseTag implements Step {

	private final Element element;
	private Template value;

	public CaseTag(Element element) throws MapException {
		this.element = element;
		for (Attribute attribute : element.attributes) {
			if (attribute.getName().equalsIgnoreCase("value")) {
				value = new Template(attribute.getValue(), element);
			}
		}
		if (value == null) {
			throw new MapException(element.getQualifiedName(), "The value attribute must be specified for a case.", element);
		}
	}

	public boolean matches(String selected, ExecutionContext ctx) throws CatalogException {
		return selected.equals(value.evaluate(ctx));
	}

	@Override
	public void execute(ExecutionContext ctx) throws CatalogException {
		element.executeChildren(ctx);
	}
}
