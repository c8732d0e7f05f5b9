package BranoZo;

/**
 * A node of a table, such as an index.
 */
public abstract class AbstractNode {

	public abstract String getCode();

	public abstract String getName();

	public abstract int getType();

	public abstract Table getOwner();

	public abstract Table getSource();
}
