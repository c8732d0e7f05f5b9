package BranoZo;

/**
 * The default of a select step: its children run when no case matched.
 */
public class FallbackTag implements Step {

	private final Element element;

	public FallbackTag(Element element) {
		this.element = element;
	}

	@Override
	public void execute(ExecutionContext ctx) throws CatalogException {
		element.executeChildren(ctx);
	}
}
