package BranoZo;

import java.util.Hashtable;
import java.util.Map;

/**
 * How a JSON reply becomes rows: each element at the repeat path fills the output's columns from
 * the path map (full path to column), then goes to the listener as a row.
 */
public class TransformOptions {

	private final ProcedureOutput output;
	private boolean namespaceAware;
	private boolean includeAttributes;
	private boolean flatten;
	private boolean includeChildren;
	private Hashtable pathMap = new Hashtable();
	private RowHandler listener;
	private String repeatElementXPath;

	public TransformOptions(ProcedureOutput output) {
		this.output = output;
	}

	public void setNamespaceAware(boolean namespaceAware) {
		this.namespaceAware = namespaceAware;
	}

	public void setPathMap(Hashtable pathMap) {
		this.pathMap = pathMap;
	}

	public void setIncludeAttributes(boolean includeAttributes) {
		this.includeAttributes = includeAttributes;
	}

	public void setFlatten(boolean flatten) {
		this.flatten = flatten;
	}

	public void setIncludeChildren(boolean includeChildren) {
		this.includeChildren = includeChildren;
	}

	public void setListener(RowHandler listener) {
		this.listener = listener;
	}

	public void setRepeatElementXPath(String repeatElementXPath) {
		this.repeatElementXPath = repeatElementXPath;
	}

	/**
	 * Turns the reply into rows.
	 */
	void transform(String reply) throws CatalogException {
		JsonBuilder json = new JsonBuilder();
		json.setText(reply);
		json.parse();
		JsonNode first = json.select(repeatElementXPath);
		String repeat = ApiHelper.normalizePath(repeatElementXPath);
		for (JsonNode element : first == null ? java.util.Collections.<JsonNode>emptyList() : first.withSiblings()) {
			for (Object entry : pathMap.entrySet()) {
				String path = ApiHelper.normalizePath((String) ((Map.Entry) entry).getKey());
				JsonNode value = path.startsWith(repeat + "/") ? element.find(path.substring(repeat.length() + 1)) : null;
				output.setValue((String) ((Map.Entry) entry).getValue(), value == null ? null : value.getText());
			}
			if (listener != null) {
				listener.handleRow(output);
			}
		}
	}

	/**
	 * Ends the transform: no more rows go to the listener.
	 */
	public void close() throws CatalogException {
		listener = null;
	}
}
