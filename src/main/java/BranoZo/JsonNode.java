package BranoZo;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a JSON document as a navigable tree: an object field is a child of that name, each
 * item of an array a child named by the array, and the scalar fields of an object are also its
 * attributes.
 */
class JsonNode extends PathNavigableNode implements Table {

	private final String name;
	/**
	 * A scalar's value, or the JSON text of an object.
	 */
	String text;
	boolean scalar;
	/**
	 * The JSON text of the whole array when the node is an array item.
	 */
	String arrayText;
	private final List<JsonNode> children = new ArrayList<JsonNode>();

	JsonNode(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLocalName() {
		return name;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public PathNavigableNode getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	@Override
	public PathNavigableNode getLastChild() {
		return children.isEmpty() ? null : children.get(children.size() - 1);
	}

	@Override
	public void appendChild(PathNavigableNode child) {
		if (!children.isEmpty()) {
			children.get(children.size() - 1).setNextSibling(child);
		}
		child.setParent(this);
		children.add((JsonNode) child);
	}

	List<JsonNode> getChildren() {
		return children;
	}

	@Override
	public Table getAttributeSet() {
		return this;
	}

	@Override
	public Attribute getAttribute(String attribute) {
		for (JsonNode child : children) {
			if (child.scalar && child.name.equals(attribute)) {
				return new Attribute("", attribute, child.text);
			}
		}
		return null;
	}

	/**
	 * The value as a column reads it: a scalar's text, an object's JSON, or an array item's whole array.
	 */
	String getText() {
		return arrayText != null ? arrayText : text;
	}

	/**
	 * The node at the path below this one, or null.
	 */
	JsonNode find(String path) {
		return (JsonNode) selectNode(new PathStep(path), false);
	}

	/**
	 * This node and its following siblings of the same name: the items of its array.
	 */
	List<JsonNode> withSiblings() {
		List<JsonNode> items = new ArrayList<JsonNode>();
		for (PathNavigableNode node = this; node != null; node = node.getNextSibling()) {
			if (node.getName().equals(name)) {
				items.add((JsonNode) node);
			}
		}
		return items;
	}
}
