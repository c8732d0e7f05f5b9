/*
 * Tree node with a parent link and doubly linked siblings. Children, names, attributes and
 * positions return empty defaults here, and subclasses override them. selectNode resolves one path
 * step: "." for the node itself, ".." for its parent, or a name with an optional bracket predicate
 * (a position, @attr or @attr=value, last() or last()-n, or attr / attr=value). getPath calls
 * buildPath on the parent recursively to form "/name[n]" segments up to the root, where the path
 * is "".
 */
package BranoZo;

class PathNavigableNode extends BaseNode {

	private PathNavigableNode parent = null;
	private PathNavigableNode nextSibling = null;
	private PathNavigableNode previousSibling = null;

	public PathNavigableNode getParent() {
		return parent;
	}

	public void setParent(PathNavigableNode parent) {
		this.parent = parent;
	}

	public int getChildCount() {
		return 0;
	}

	public PathNavigableNode getFirstChild() {
		return null;
	}

	public PathNavigableNode getLastChild() {
		return null;
	}

	public String getName() {
		return "";
	}

	public String getLocalName() {
		return "";
	}

	public int getPosition() {
		return 0;
	}

	public PathNavigableNode getNextSibling() {
		return nextSibling;
	}

	/**
	 * Also sets next's back link, so both directions agree; the links of the former neighbours are
	 * left as they were.
	 */
	public void setNextSibling(PathNavigableNode next) {
		nextSibling = next;
		if (next != null) {
			next.previousSibling = this;
		}
	}

	public void setPreviousSibling(PathNavigableNode previous) {
		previousSibling = previous;
		if (previous != null) {
			previous.nextSibling = this;
		}
	}

	public void appendChild(PathNavigableNode child) {
	}

	public void insertChildAt(PathNavigableNode child, int index) {
	}

	public Table getSchema() {
		return null;
	}

	public Table getAttributeSet() {
		return null;
	}

	/**
	 * Returns false when there is no attribute set or no such attribute; otherwise compares value
	 * with the attribute's value, ignoring case.
	 */
	public boolean matchesAttribute(String name, String value) {
		Table attributes = getAttributeSet();
		if (attributes == null) {
			return false;
		}
		Attribute attribute = attributes.getAttribute(name);
		if (attribute == null) {
			return false;
		}
		return value.equalsIgnoreCase(attribute.getValue());
	}

	/**
	 * Unlike matchesAttribute, a null value matches any node that has the attribute.
	 */
	public boolean matchesAttributeIfPresent(String name, String value) {
		Table attributes = getAttributeSet();
		if (attributes == null) {
			return false;
		}
		Attribute attribute = attributes.getAttribute(name);
		if (attribute == null) {
			return false;
		}
		return (value == null) ? true : value.equalsIgnoreCase(attribute.getValue());
	}

	public boolean matchesName(String name) {
		// A null, empty or "*" name matches every node; otherwise the full name or the local name
		// must match, ignoring case.
		if (name == null || name.length() == 0 || name.equals("*")) {
			return true;
		}
		if (name.equalsIgnoreCase(getName())) {
			return true;
		}
		return name.equalsIgnoreCase(getLocalName());
	}

	/**
	 * When hasChainedPath is true, this node itself is tested against the step and is the result
	 * if it passes. Otherwise a matching child is searched for.
	 */
	public PathNavigableNode selectNode(PathStep step, boolean hasChainedPath) {
		PathNavigableNode node = null;
		String name = step.getName();
		if (name.equals(".")) {
			node = this;
		}
		else if (name.equals("..")) {
			node = parent;
		}
		else {
			int startIndex = 0, endIndex;
			String predicate = "";
			// For example "item[2]" splits into name "item" and predicate "2". A missing "]" or
			// any non-blank text after it returns null.
			if ((startIndex = name.indexOf("[")) > -1) {
				endIndex = name.indexOf("]", startIndex);
				if (endIndex < 0) {
					return null; // Path is not well formed
				}
				predicate = name.substring(startIndex + 1, endIndex).trim();
				String originalName = name;
				name = name.substring(0, startIndex).trim();
				if (endIndex + 1 < originalName.length() && originalName.substring(endIndex + 1).trim().length() > 0) {
					return null; // Path is not well formed
				}
			}
			if (name.length() > 0) {
				if (hasChainedPath && !matchesName(name)) {
					return null;
				}
			}
			// The predicate is used only when there are children; with no children the else branch
			// finds nothing, so the result is null unless hasChainedPath is true.
			if (predicate.length() > 0 && getFirstChild() != null) {
				if (isNumeric(predicate)) {
					int position = parseNumber(predicate);
					// The bound is the total child count, not the number of same-named children. A
					// position within the count but beyond the name matches ends the loop with
					// node null.
					if (position < 1 || position > getChildCount()) {
						return null; // Element doesn't exist
					}
					if (hasChainedPath) {
						if (position != 1) {
							return null; // Element doesn't exist
						}
						node = this;
					}
					else {
						// Children a, b, a with "a[2]": the first a brings position to 1, b is
						// skipped, the second a brings it to 0, and the third child is returned.
						node = getFirstChild();
						while (node != null) {
							if (node.matchesName(name)) {
								position--;
							}
							if (position == 0) {
								break;
							}
							node = node.nextSibling;
						}
					}
				}
				else if (predicate.startsWith("@")) {
					String attrName = "", attrValue = "";
					// "@id='x'" gives name "id" and value x: quote characters matching the last
					// character are stripped from both ends. Plain "@id" leaves the value as "",
					// so only an attribute with an empty value matches.
					if ((startIndex = predicate.indexOf("=", 1)) > 1) {
						attrName = predicate.substring(1, startIndex).trim();
						char quoteChar, testChar;
						startIndex++;
						endIndex = predicate.length() - 1;
						testChar = predicate.charAt(endIndex);
						if (testChar == '"' || testChar == '\'') {
							quoteChar = testChar;
							while (startIndex < endIndex && predicate.charAt(startIndex) == quoteChar) {
								startIndex++;
							}
						}
						testChar = predicate.charAt(endIndex);
						if (testChar == '"' || testChar == '\'') {
							quoteChar = testChar;
							while (endIndex >= startIndex && predicate.charAt(endIndex) == quoteChar) {
								endIndex--;
							}
						}
						attrValue = predicate.substring(startIndex, endIndex + 1).trim();
					}
					else {
						attrName = predicate.substring(1).trim();
					}
					if (hasChainedPath) {
						if (!matchesAttribute(attrName, attrValue)) {
							return null; // Element doesn't exist
						}
						node = this;
					}
					else {
						node = getFirstChild();
						while (node != null) {
							if (node.matchesName(name) && node.matchesAttribute(attrName, attrValue)) {
								break;
							}
							node = node.nextSibling;
						}
					}
				}
				else if (predicate.startsWith("last()")) {
					int position = 0;
					// "last()" picks the last matching child and "last()-1" the one before it,
					// walking back through previousSibling; a non-numeric offset returns null.
					if ((startIndex = predicate.indexOf("-")) > -1) {
						String temp = predicate.substring(startIndex + 1).trim();
						if (!isNumeric(temp)) {
							return null; // Path is not well formed
						}
						position = parseNumber(temp);
					}
					node = getLastChild();
					while (node != null) {
						if (node.matchesName(name)) {
							if (position == 0) {
								break;
							}
							position--;
						}
						node = node.previousSibling;
					}
				}
				else {
					// Without "=", the value stays null, so for example "item[id]" selects the
					// first item child that has an id attribute with any value.
					String attrName = "", attrValue = null;
					if ((startIndex = predicate.indexOf("=")) > 0) {
						attrName = predicate.substring(0, startIndex).trim();
						char quoteChar, testChar;
						startIndex++;
						endIndex = predicate.length() - 1;
						testChar = predicate.charAt(endIndex);
						if (testChar == '"' || testChar == '\'') {
							quoteChar = testChar;
							while (startIndex < endIndex && predicate.charAt(startIndex) == quoteChar) {
								startIndex++;
							}
						}
						testChar = predicate.charAt(endIndex);
						if (testChar == '"' || testChar == '\'') {
							quoteChar = testChar;
							while (endIndex >= startIndex && predicate.charAt(endIndex) == quoteChar) {
								endIndex--;
							}
						}
						attrValue = predicate.substring(startIndex, endIndex + 1).trim();
					}
					else {
						attrName = predicate.trim();
					}
					if (hasChainedPath) {
						if (!matchesAttributeIfPresent(attrName, attrValue)) {
							return null; // Element doesn't exist
						}
						node = this;
					}
					else {
						node = getFirstChild();
						while (node != null) {
							if (node.matchesName(name) && node.matchesAttributeIfPresent(attrName, attrValue)) {
								break;
							}
							node = node.nextSibling;
						}
					}
				}
			}
			else {
				// No usable predicate: the first child whose name matches is picked; with
				// hasChainedPath the result is set to this node below.
				if (!hasChainedPath) {
					node = getFirstChild();
					while (node != null) {
						if (node.matchesName(name)) {
							break;
						}
						node = node.nextSibling;
					}
				}
			}
		}
		// Any check that failed has already returned null, so reaching here with hasChainedPath
		// means this node passed.
		if (hasChainedPath) {
			node = this;
		}
		// A chained step is applied again to the selected node with hasChainedPath false, which
		// searches that node's children.
		if (step.isChained() && node != null) {
			return node.selectNode(step, false);
		}
		return node;
	}

	public String getPath() {
		if (parent != null) {
			return parent.buildPath(this);
		}
		return "";
	}

	/**
	 * Counts same-named children up to and including child, so the third child being the second
	 * "a" gives the parent path plus "/a[2]". If child is not found, the parent's own path is
	 * returned.
	 */
	protected String buildPath(PathNavigableNode child) {
		String path, name;
		int i;
		path = getPath();
		i = 0;
		name = child.getName();

		PathNavigableNode node = getFirstChild();
		while (node != null) {
			if (name.equalsIgnoreCase(node.getName())) {
				i++;
			}
			if (node == child) {
				return path + "/" + name + "[" + i + "]";
			}
			node = node.getNextSibling();
		}
		return path;
	}

	/**
	 * Returns true for an empty string; callers only pass non-empty text.
	 */
	private static boolean isNumeric(String text) {
		int length = text.length();
		for (int i = 0; i < length; i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the value from digits read left to right, e.g. "12" gives 1 × 10 + 2 = 12.
	 */
	private static int parseNumber(String text) {
		int result = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			result = result * 10 + (text.charAt(i) - '0');
		}
		return result;
	}
}
