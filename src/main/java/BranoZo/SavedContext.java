package BranoZo;

/**
 * The node and clause a rewrite returns to.
 */
public class SavedContext {

	final QueryBlock node;
	final ClauseType clauseType;

	public SavedContext(QueryBlock node, ClauseType clauseType) {
		this.node = node;
		this.clauseType = clauseType;
	}
}
