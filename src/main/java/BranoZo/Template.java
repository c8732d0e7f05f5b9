package BranoZo;

/**
 * An attribute value of a step. "[name]" stands for the value of name in the current item, and
 * "[item.name]" for its value in the named item.
 */
public class Template {

	private final String text;
	private final Element owner;

	public Template(String text, Element owner) {
		this.text = text;
		this.owner = owner;
	}

	public String evaluate(ExecutionContext ctx) throws CatalogException {
		StringBuilder out = new StringBuilder();
		int i = 0;
		for (int open; (open = text.indexOf('[', i)) >= 0; ) {
			int close = text.indexOf(']', open);
			if (close < 0) {
				throw new MapException(owner.getQualifiedName(), "The reference in \"" + text + "\" is not closed.", owner);
			}
			String ref = text.substring(open + 1, close);
			int dot = ref.indexOf('.');
			Row item = dot < 0 ? ctx.getCurrentItem() : ctx.getItem(ref.substring(0, dot));
			out.append(text, i, open).append(ConfigUtils.nullToEmpty(item.getValue(ref.substring(dot + 1))));
			i = close + 1;
		}
		return out.append(text.substring(i)).toString();
	}

	public boolean isDynamic() {
		return text.indexOf('[') >= 0;
	}
}
