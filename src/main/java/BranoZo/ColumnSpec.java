package BranoZo;

/**
 * The columns a writer writes.
 */
public class ColumnSpec {

	public static class Entry {
		/**
		 * The name the column is written under, or null for its own name.
		 */
		public String alias;
	}
}
