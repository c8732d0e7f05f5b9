package BranoZo;

import java.util.ArrayList;

/**
 * A list of tree items.
 */
public class ObjectList<T> extends ArrayList<T> {

	public T removeAt(int index) {
		return remove(index);
	}

	/**
	 * The items as text, joined with the separator.
	 */
	public String join(String separator) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			text.append(i > 0 ? separator : "").append(get(i));
		}
		return text.toString();
	}
}
