package BranoZo;

/**
 * A column of a table as the metadata describes it.
 */
public class ColumnInfo {

	private final String name;
	public String typeName;
	public int dataType;
	public int size;
	public boolean isKey;
	public boolean isUnsigned;

	public ColumnInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
