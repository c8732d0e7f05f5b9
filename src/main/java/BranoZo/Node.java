package BranoZo;

/**
 * A node with a parent container.
 */
public abstract class Node implements Cloneable {

	private NodeContainer parent;

	protected Node(NodeContainer parent) {
		this.parent = parent;
	}

	public abstract void accept(NodeVisitor visitor) throws Exception;

	/**
	 * Copies the state of the node; a copy starts without the parent, which is the only state of
	 * this base.
	 */
	protected void copyFrom(Node n) {
	}
}
