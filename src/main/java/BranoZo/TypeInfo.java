package BranoZo;

/**
 * A data type of a target database.
 */
public class TypeInfo {

	public String typeName;
	public String localTypeName;
	public String createParams;
	public String sqlTypeName;
	public String literalPrefix;
	public String literalSuffix;
	public int dataType;
	public int precision;
	/**
	 * Another JDBC type that the type also stores.
	 */
	public int alternateType;
	public boolean nullable;
	public boolean searchable;
}
