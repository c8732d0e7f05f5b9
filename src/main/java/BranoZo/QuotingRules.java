package BranoZo;

/**
 * How a dialect writes names: the identifier pattern, such as "[%s]", the parameter marker, and
 * whether a table's catalog and schema are written before its name.
 */
public class QuotingRules extends SqlDialect {

	final boolean qualifyCatalog;
	final boolean qualifySchema;

	public QuotingRules(String identifierPattern, String parameterMarker, boolean qualifyCatalog, boolean quoteAlways,
			boolean qualifySchema, boolean upperCase, boolean lowerCase) {
		super(identifierPattern.substring(0, identifierPattern.indexOf("%s")), identifierPattern.substring(identifierPattern.indexOf("%s") + 2));
		this.qualifyCatalog = qualifyCatalog;
		this.qualifySchema = qualifySchema;
	}
}
