package BranoZo;

/**
 * A named piece of script text and the path of the document it came from.
 */
public class ScriptFragment {

	public String path;
	private final String name;
	private String text = "";

	public ScriptFragment(String name, String path) {
		this.name = name;
		this.path = path;
	}

	/**
	 * The text is the parts that are not null, joined.
	 */
	public void setContent(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				builder.append(part);
			}
		}
		text = builder.toString();
	}

	@Override
	public String toString() {
		return text;
	}
}
