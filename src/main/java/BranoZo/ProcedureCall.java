package BranoZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A call of an operation: its name, with the workspace and model as catalog and schema, and its
 * named arguments.
 */
public class ProcedureCall {

	final QueryTerm term;
	final ObjectList<ColumnExpression> arguments;
	/**
	 * The arguments as text and the script's rsb:set values, by name ignoring case.
	 */
	final Map<String, String> parameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	final List<PropertySet> results = new ArrayList<PropertySet>();
	private PropertySet row;

	public ProcedureCall(QueryTerm term, ObjectList<ColumnExpression> arguments, Object context) {
		this.term = term;
		this.arguments = arguments;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * A new result row to fill; addResultRow adds it to the results.
	 */
	public PropertySet createResultRow() {
		row = new PropertySet();
		return row;
	}

	public void addResultRow() {
		results.add(row);
	}
}
