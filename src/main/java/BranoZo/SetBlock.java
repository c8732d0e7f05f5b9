package BranoZo;

/**
 * SET from the result of a query.
 */
public class SetBlock extends NestedBlock {

	public SetBlock(StatementNode parent, Query query) {
		super(parent, query);
	}
}
