package BranoZo;

/**
 * Writes SQL text for the tree.
 */
public abstract class SqlBuilder {

	/**
	 * The primary key clause of the key columns, or null when there are none.
	 */
	public abstract String buildPrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception;
}
