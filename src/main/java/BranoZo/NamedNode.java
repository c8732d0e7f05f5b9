/*
 * Node that carries a single name string. clone builds a parentless copy through the private
 * constructor, then copyFrom fills in the inherited state and the name.
 */
package BranoZo;

/**
 * A NamedNode is a simple object that provides a name field.
 * 
 */
public class NamedNode extends Node {

	String name;


	public NamedNode(String name, NodeContainer parent) {
		super(parent);

		this.name = name;
	}


	private NamedNode(NodeContainer parent) {
		super(parent);
	}


	public String getName() {
		return name;
	}


	@Override
	public void accept(NodeVisitor visitor) throws Exception {
	}


	@Override
	public Object clone() {
		NamedNode cloned = new NamedNode((NodeContainer)null);
		cloned.copyFrom(this);
		return cloned;
	}


	/**
	 * The cast requires n to be a NamedNode; other node types fail with ClassCastException.
	 */
	@Override
	protected void copyFrom(Node n) {
		super.copyFrom(n);

		name = ((NamedNode)n).name;
	}
}
