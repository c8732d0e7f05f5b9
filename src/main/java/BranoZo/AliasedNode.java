package BranoZo;

/**
 * A source bound under an alias.
 */
public abstract class AliasedNode implements SourceHolder, Cloneable {

	private String alias;
	private boolean explicit;

	protected AliasedNode(String name, String alias, boolean explicit) {
		this.alias = alias;
		this.explicit = explicit;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * Whether the alias was written in the statement.
	 */
	public boolean isExplicit() {
		return explicit;
	}

	public abstract boolean matches(String name);

	public abstract boolean isTerminal();

	public abstract NodeKind getKind();

	protected void copyFrom(AliasedNode other) {
		alias = other.alias;
		explicit = other.explicit;
	}
}
