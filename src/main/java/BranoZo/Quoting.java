/*
 * Detects and strips identifier quotes: the first character's position in OPEN picks the quote
 * kind, and the last character must be the CLOSE character at that position.
 */
package BranoZo;

/**
 * Identifier quotes: [name], "name" and `name`, with the closing quote doubled inside.
 */
final class Quoting {

	private static final String OPEN = "[\"`";
	private static final String CLOSE = "]\"`";

	private Quoting() {
	}

	static boolean isQuoted(String name) {
		int kind = name == null || name.length() < 2 ? -1 : OPEN.indexOf(name.charAt(0));
		return kind >= 0 && name.charAt(name.length() - 1) == CLOSE.charAt(kind);
	}

	static String unquote(String name) {
		if (!isQuoted(name)) {
			return name;
		}
		String close = name.substring(name.length() - 1);
		// Example: [a]]b] unquotes to a]b.
		return name.substring(1, name.length() - 1).replace(close + close, close);
	}
}
