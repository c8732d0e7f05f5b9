package BranoZo;

import java.util.Locale;

final class RssHelper {

	private RssHelper() {
	}

	/**
	 * Splits the name at its first colon; null for a null or empty name.
	 */
	static QualifiedName parseName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		QualifiedName qname = new QualifiedName();
		int colon = name.indexOf(':');
		qname.prefix = colon < 0 ? null : name.substring(0, colon);
		qname.localName = name.substring(colon + 1);
		return qname;
	}

	static String toUpperCase(String s) {
		return s.toUpperCase(Locale.ROOT);
	}

	/**
	 * Whether the flag is one of the flags, separated by commas or spaces, ignoring case.
	 */
	static boolean hasFlag(String flag, String flags) {
		if (flags != null) {
			for (String f : flags.split("[,\\s]+")) {
				if (f.equalsIgnoreCase(flag)) {
					return true;
				}
			}
		}
		return false;
	}
}
