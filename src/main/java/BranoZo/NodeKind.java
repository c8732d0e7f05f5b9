package BranoZo;

public enum NodeKind {
	SOURCE;

	/**
	 * The kind of a node that is not a table.
	 */
	public static NodeKind defaultKind() {
		return SOURCE;
	}
}
