package BranoZo;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * The state of a running script: its items (the input is "_input"), the output stream, the flags
 * and the request, the steps being run and the errors they reported.
 */
public class ExecutionContext {

	public static class Request {
		public String callback;
	}

	public OutputStream output;
	/**
	 * Flags separated by commas or spaces.
	 */
	public String flags = "";
	public Request request = new Request();

	private final Hashtable<String, Row> items = new Hashtable<String, Row>();
	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	final Stack<Step> steps = new Stack<Step>();
	final List<CatalogException> errors = new ArrayList<CatalogException>();
	int line;

	public void setLine(int line) {
		this.line = line;
	}

	public void enterStep(Step step) {
		steps.push(step);
	}

	public void exitStep(Step step) {
		steps.remove(step);
	}

	public void reportError(Step step, CatalogException error) {
		errors.add(error);
	}

	/**
	 * The item, or null when there is none.
	 */
	public Row findItem(String name) {
		return items.get(name);
	}

	public Row getOrCreateItem(String name) {
		return items.computeIfAbsent(name, key -> new Row());
	}

	public Row getItem(String name) throws CatalogException {
		Row item = findItem(name);
		if (item == null) {
			throw new EngineException("rsb:item", "The item " + name + " could not be found.");
		}
		return item;
	}

	/**
	 * The object stored under the name, such as the "pageprovider" of a paged read.
	 */
	public Object get(String name) {
		return objects.get(name);
	}

	public void put(String name, Object value) {
		objects.put(name, value);
	}

	/**
	 * The input item's value.
	 */
	public String getValue(String name) {
		return getInput().getValue(name);
	}

	public Row getCurrentItem() {
		return getInput();
	}

	public Row getInput() {
		return getOrCreateItem("_input");
	}
}
