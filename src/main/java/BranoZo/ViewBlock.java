/*
 * A query block that keeps its parent statement and adds nothing else.
 */
package BranoZo;

/**
 * CREATE VIEW.
 */
public class ViewBlock extends QueryBlock {

	public ViewBlock(StatementNode parent) {
		super(parent);
	}
}
