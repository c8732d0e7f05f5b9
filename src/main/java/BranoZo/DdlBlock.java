package BranoZo;

/**
 * A data definition statement.
 */
public class DdlBlock extends QueryBlock {

	public DdlBlock(StatementNode parent) {
		super(parent);
	}
}
