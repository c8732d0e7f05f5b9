package BranoZo;

/**
 * A statement that tests whether its query has rows.
 */
public class ExistsBlock extends NestedBlock {

	public ExistsBlock(StatementNode parent, Query query) {
		super(parent, query);
	}
}
