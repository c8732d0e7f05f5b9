package BranoZo;

/**
 * A partition value, or a range of them.
 */
public class PartitionRange {

	public final String start;
	/**
	 * null for a single value.
	 */
	public final String end;

	public PartitionRange(String value) {
		this(value, null);
	}

	public PartitionRange(String start, String end) {
		this.start = start;
		this.end = end;
	}
}
