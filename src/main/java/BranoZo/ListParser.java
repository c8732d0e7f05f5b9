package BranoZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list such as "a, 'b,c'" into its items; a separator inside quotes does not split.
 */
public class ListParser {

	private String text;
	private boolean trim;
	/**
	 * The text in runs: quoted runs, with their quotes, and the plain runs between them.
	 */
	private final List<String> runs = new ArrayList<String>();
	private final List<String> items = new ArrayList<String>();

	public void setText(String text) {
		this.text = text;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
	}

	public void parse() {
		runs.clear();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char quote = text.charAt(i);
			if (quote == '\'' || quote == '"') {
				int end = text.indexOf(quote, i + 1);
				end = end < 0 ? text.length() - 1 : end;
				runs.add(text.substring(start, i));
				runs.add(text.substring(i, end + 1));
				start = end + 1;
				i = end;
			}
		}
		runs.add(text.substring(start));
	}

	/**
	 * Splits the parsed text at the separator.
	 */
	public void select(String separator) {
		items.clear();
		StringBuilder item = new StringBuilder();
		for (int r = 0; r < runs.size(); r++) {
			String[] pieces = r % 2 == 1 ? new String[] { runs.get(r) } : runs.get(r).split(java.util.regex.Pattern.quote(separator), -1);
			for (int p = 0; p < pieces.length; p++) {
				if (p > 0) {
					items.add(trim ? item.toString().trim() : item.toString());
					item.setLength(0);
				}
				item.append(pieces[p]);
			}
		}
		items.add(trim ? item.toString().trim() : item.toString());
	}

	public int count() {
		return items.size();
	}

	public String getItem(int index) {
		return items.get(index);
	}
}
