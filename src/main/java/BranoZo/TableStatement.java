/*
 * The base class for statements on one table, holding the table name. Subclasses must implement
 * accept.
 */
package BranoZo;

/**
 * A statement on one table.
 */
public abstract class TableStatement extends QueryBlock {

	protected String tableName;

	protected TableStatement(StatementNode parent) {
		super(parent);
	}

	@Override
	public abstract void accept(StatementVisitor visitor) throws Exception;

	/**
	 * Copies the base fields first, then the table name.
	 */
	protected void copyFrom(TableStatement src) {
		super.copyFrom(src);
		tableName = src.tableName;
	}
}
