/*
 * Keeps an identifier chain as its parts in order; the last part becomes the expression's name,
 * null when no parts are given.
 */
package BranoZo;

import java.util.Arrays;

/**
 * A chain of identifiers, such as schema.table.
 */
public class Reference extends Expression {

	private final ObjectList<String> nameParts = new ObjectList<String>();

	public Reference(String... parts) {
		super(parts.length == 0 ? null : parts[parts.length - 1]);
		nameParts.addAll(Arrays.asList(parts));
	}

	public ObjectList<String> getNameParts() {
		return nameParts;
	}
}
