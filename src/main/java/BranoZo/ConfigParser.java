package BranoZo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Parses connection settings and resolves them.
 */
final class ConfigParser {

	private ConfigParser() {
	}

	/**
	 * Parses "Name=Value;..." settings, or the lines of the connection file that configName names.
	 * Names are trimmed and values kept as given; a value in single or double quotes may hold ';'
	 * and '=' (a doubled quote is one quote), and one in braces keeps its braces. Empty entries
	 * are skipped, and a later entry wins over an earlier one of the same name.
	 */
	static Hashtable<String, String> parseProperties(String configName) throws Exception {
		String text = configName == null ? "" : configName;
		File file = new File(text);
		if (!text.isEmpty() && text.indexOf('=') < 0 && file.isFile()) {
			StringBuilder lines = new StringBuilder();
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().startsWith("#")) {
					lines.append(line).append(';');
				}
			}
			text = lines.toString();
		}
		Hashtable<String, String> result = new Hashtable<String, String>();
		int i = 0;
		int n = text.length();
		while (i < n) {
			int start = i;
			while (i < n && text.charAt(i) != '=' && text.charAt(i) != ';') {
				i++;
			}
			String name = text.substring(start, i).trim();
			if (i == n || text.charAt(i) == ';') {
				if (!name.isEmpty()) {
					throw new Exception("Invalid connection string entry: [" + name + "].");
				}
				i++;
				continue;
			}
			if (name.isEmpty()) {
				throw new Exception("Invalid connection string entry: the name is missing before [" + text.substring(i) + "].");
			}
			int p = ++i;
			while (p < n && text.charAt(p) == ' ') {
				p++;
			}
			char quote = p < n ? text.charAt(p) : ';';
			String value;
			if (quote == '\'' || quote == '"') {
				StringBuilder quoted = new StringBuilder();
				for (i = p + 1; ; i++) {
					if (i >= n) {
						throw new Exception("The value of [" + name + "] has no closing quote.");
					}
					if (text.charAt(i) == quote && (i + 1 == n || text.charAt(i + 1) != quote)) {
						break;
					}
					quoted.append(text.charAt(i));
					if (text.charAt(i) == quote) {
						i++;
					}
				}
				i++;
				while (i < n && text.charAt(i) == ' ') {
					i++;
				}
				if (i < n && text.charAt(i) != ';') {
					throw new Exception("Unexpected text after the quoted value of [" + name + "].");
				}
				value = quoted.toString();
			} else {
				int from = quote == '{' ? text.indexOf('}', p) : i;
				if (from < 0) {
					throw new Exception("The value of [" + name + "] has no closing brace.");
				}
				int end = text.indexOf(';', from);
				end = end < 0 ? n : end;
				value = text.substring(i, end);
				i = end;
			}
			result.put(name, value);
			i++;
		}
		return result;
	}
}
