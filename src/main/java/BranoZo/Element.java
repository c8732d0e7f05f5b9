package BranoZo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * An element of a script: its name, attributes, inner markup, children and the step built for it.
 */
public class Element {

	public Vector<Attribute> attributes = new Vector<Attribute>();
	public int line;
	/**
	 * The inner markup as text, or null.
	 */
	public StringBuilder content;
	public Step tag;
	public ScriptFragment document;
	private final String qualifiedName;
	private final Vector<Element> children = new Vector<Element>();

	public Element(String qualifiedName, int line) {
		this.qualifiedName = qualifiedName;
		this.line = line;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public Vector<Element> getChildren() {
		return children;
	}

	/**
	 * Adds the child and hands it to this element's step when the step takes children.
	 */
	public void addChild(Element child) {
		children.add(child);
		if (tag instanceof ChildHandler) {
			((ChildHandler) tag).addChild(child);
		}
	}

	public void detachChild(Element child) {
		children.remove(child);
	}

	/**
	 * Runs the steps of the children in order.
	 */
	void executeChildren(ExecutionContext ctx) throws CatalogException {
		for (Element child : new ArrayList<Element>(children)) {
			if (child.tag != null) {
				child.tag.execute(ctx);
			}
		}
	}
}
