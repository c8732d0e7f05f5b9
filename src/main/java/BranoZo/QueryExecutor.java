/*
 * Answers a QueryRequest in one of two ways: by running a procedure script, or by reading pages of
 * an API table. execute picks call or select and retries once after a 401. call loads the NAME.RSB
 * script, checks its inputs and gathers its rsb:set settings. It then hands a ProcedureOutput to
 * the handler that operationname names; download is one such handler. select adds workspace and
 * model defaults to the filter and lets FilteredQueryBuilder build the URL. It then fetches page
 * after page and tests each record against the whole filter with matches.
 */
package BranoZo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the queries of the API code on the internal tables that SchemaCatalog defines.
 */
public final class QueryExecutor {

	private QueryExecutor() {
	}

	/**
	 * The rows of the request; after a 401 the cached token is dropped and the request made once more.
	 */
	public static DataRecord[] execute(QueryRequest request, Properties2 properties) throws CatalogException {
		try {
			// A request with a procedure call runs the script; otherwise it is a select.
			return request.call != null ? call(request.call, properties) : select(request.select, properties);
		} catch (ApiException e) {
			if (!"401".equals(e.getCode())) {
				throw e;
			}
			// The retry repeats the whole call or select once. A second 401, or any other
			// ApiException, propagates.
			ApiHelper.clearAuthToken(properties);
			return request.call != null ? call(request.call, properties) : select(request.select, properties);
		}
	}

	/**
	 * Runs the operation's NAME.RSB script: its required inputs are checked, its rsb:set values go
	 * onto the output's item, and its operationname picks the handler; the rows it writes are returned.
	 */
	private static DataRecord[] call(ProcedureCall call, Properties2 properties) throws CatalogException {
		String name = Quoting.unquote(call.term.getName());
		Element script = ConfigParser.loadScript(name + ".RSB");
		if (script == null) {
			throw ExceptionHelper.create("Could not find a Procedure matching: {0}", call.term.toUnquotedString());
		}
		// Every argument is kept here, nulls and streams included, so the required-input check
		// sees all of them, ignoring case. Only non-null text values go into inputs, in argument
		// order.
		Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> inputs = new LinkedHashMap<String, String>();
		for (ColumnExpression argument : call.arguments) {
			// Each argument must carry a TypedValue; any other expression fails this cast.
			Object value = ((TypedValue) argument.getValue()).getValue();
			values.put(argument.getName(), value);
			if (value != null && !(value instanceof OutputStream)) {
				inputs.put(argument.getName(), value.toString());
			}
		}
		Set<String> outputs = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		// getElementsByTagName("*") walks every descendant in document order. The first required
		// input that has no argument value stops the call with an error.
		NodeList nodes = script.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			if (node.getTagName().equals("input") && node.getAttribute("required").equals("true") && values.get(node.getAttribute("name")) == null) {
				throw ExceptionHelper.create("The [{0}] input of [{1}] is required.", node.getAttribute("name"), name);
			} else if (node.getTagName().equals("output")) {
				outputs.add(node.getAttribute("name"));
			} else if (node.getTagName().equals("rsb:set")) {
				// Keys ignore case, so a later rsb:set of the same attr replaces an earlier one.
				// This is also why operationname matches however the script spells it.
				settings.put(node.getAttribute("attr"), node.getAttribute("value"));
			}
		}
		ProcedureOutput output = new ProcedureOutput(inputs, outputs);
		ConfigUtils.applyInputs(settings, output.getItem(), true);
		String operation = settings.get("operationname");
		if ("sys_call".equals(operation)) {
			new ExportProcedure().execute(properties, new QueryInfo(call.term), new ProcedureContext(output, call));
		} else if ("DownloadFile".equals(operation) || "DownloadFileChunk".equals(operation)) {
			// FileStream is looked up in values, ignoring case; it is null when the call gave no
			// such argument.
			download(properties, settings, inputs, values.get("FileStream"), output);
		} else if (ConfigUtils.inArray(new String[] { "GetOAuthAuthorizationUrl", "GetOAuthAccessToken", "RefreshOAuthAccessToken" }, operation)) {
			// Settings are added after the inputs, so a setting replaces an input of the same
			// name.
			call.parameters.putAll(inputs);
			call.parameters.putAll(settings);
			new OAuthProcedure().execute(properties, new QueryInfo(call.term), new ProcedureContext(output, call));
			// The OAuth handler fills call.results. These rows are copied as they are, without
			// writeRow's column selection.
			for (PropertySet result : call.results) {
				DataRecord record = new DataRecord();
				result.values.forEach(record::setValue);
				output.rows.add(record);
			}
		} else {
			throw ExceptionHelper.create("The [{0}] operation is not supported.", operation);
		}
		return output.rows.toArray(new DataRecord[0]);
	}

	/**
	 * Downloads the file or chunk to the FileStream argument, else to the LocalPath file, else as
	 * base64 FileData; one row with Success, and Details when a request error is not fatal.
	 */
	private static void download(Properties2 properties, Map<String, String> settings, Map<String, String> inputs, Object stream, ProcedureOutput output)
			throws CatalogException {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Each input becomes a request parameter, so a stream argument never reaches the URL.
		inputs.forEach((name, value) -> parameters.add(new NameValuePair(name, value)));
		String url = ConfigParser.buildUrl(parameters, ConfigUtils.split(settings.get("other:endpoint"), true, ",", true), properties);
		Request request = RequestBuilder.createRequest(properties, RegionUrls.getApiUrl(properties, url));
		RequestBuilder.configureRequest(properties, request);
		request.headers.put("Accept", "application/octet-stream");
		RequestBuilder sender = new RequestBuilder(properties, request, null);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// LocalPath is read only when there is no FileStream argument.
		String path = stream == null ? inputs.get("LocalPath") : null;
		// A null resource is allowed here. When LocalPath is given, the file is opened, and a
		// failure to open it falls to the IOException branch.
		try (OutputStream file = ConfigUtils.isNullOrEmpty(path) ? null : new FileOutputStream(path)) {
			// The destination is the FileStream when it is an OutputStream, else the LocalPath
			// file, else the in-memory buffer.
			sender.execute(settings.get("other:requestmethod"), stream instanceof OutputStream ? (OutputStream) stream : file != null ? file : data);
			output.setValue("Success", "true");
			// FileData is set only when there is neither a FileStream nor a file. Otherwise the
			// value stored is null.
			output.setValue("FileData", stream == null && file == null ? ConfigUtils.base64Encode(data.toByteArray()) : null);
		} catch (CatalogException e) {
			// Fatal errors propagate. Any other request error becomes a row with Success=false and
			// the message in Details.
			if (ExceptionHelper.isFatal(e)) {
				throw e;
			}
			output.setValue("Success", "false");
			output.setValue("Details", ConfigUtils.getMessage(e));
		} catch (IOException e) {
			throw ExceptionHelper.wrap(e, "The file [{0}] cannot be written. {1}", path, ConfigUtils.getMessage(e));
		} finally {
			// Runs after the file has been closed, whether the request succeeded or failed.
			sender.close();
		}
		// One row is written in both outcomes, keeping only the outputs the script declares.
		output.writeRow();
	}

	/**
	 * The table's endpoint is filled from the filter's equalities, with the term's catalog and schema
	 * as WorkspaceId and ModelId; each page's elements at the repeat path become records, which the
	 * whole filter then selects.
	 */
	private static DataRecord[] select(SelectQuery select, Properties2 properties) throws CatalogException {
		QueryTerm term = select.getTableSource();
		String name = Quoting.unquote(term.getName());
		ColumnList columns = new ColumnList();
		TableInfo table = ConfigParser.loadTable(name, columns);
		// With catalog ws1 and a filter of ModelId='m', the filter becomes ModelId='m' AND
		// WorkspaceId='ws1'.
		Expression where = withDefault(withDefault(select.getCriteria(), columns, "WorkspaceId", term.getCatalog()), columns, "ModelId", term.getSchema());
		PagedQuery paged = new PagedQuery() {
			public Expression getWhere() {
				return where;
			}

			public int getLimit() {
				return select.getPageSize();
			}
		};
		FilteredQueryBuilder builder = new FilteredQueryBuilder(properties, new TableSource(paged, columns), table, new QueryOptions());
		builder.applyPredicate(where);
		// Errors from planning the predicate are kept by the builder, not thrown, so they are
		// checked here.
		if (builder.getLastError() != null) {
			throw builder.getLastError() instanceof CatalogException ? (CatalogException) builder.getLastError()
				: ExceptionHelper.wrap(builder.getLastError(), ConfigUtils.getMessage(builder.getLastError()));
		}
		// A {Name} placeholder that the filter's equalities did not fill stops the query and names
		// that placeholder.
		Matcher unfilled = Pattern.compile("\\{(\\w+)\\}").matcher(builder.url);
		if (unfilled.find()) {
			throw ExceptionHelper.create("The [{0}] table needs a value for [{1}].", name, unfilled.group(1));
		}
		Map<String, String> equalities = new HashMap<String, String>();
		collectEqualities(where, equalities);
		String base = builder.url;
		// The page size defaults to 5000. Integer.parseInt throws when Pagesize is not a number.
		int limit = Integer.parseInt(ConfigUtils.coalesce(properties.getProperty("Pagesize"), "5000").trim());
		RecordCollector collector = new RecordCollector();
		List<JsonNode> rows;
		int offset = 0;
		do {
			// Resetting to the base URL stops the limit and offset of the last page from piling
			// up.
			builder.url = base;
			if (builder.isPaginated()) {
				builder.applyLimit(limit);
				builder.applyOffset(offset);
			}
			Request request = RequestBuilder.createRequest(properties, builder.url);
			RequestBuilder.configureRequest(properties, request);
			RequestBuilder sender = new RequestBuilder(properties, request, null);
			JsonBuilder reply = new JsonBuilder();
			try {
				// The sender is closed even when execute throws.
				reply.setText(sender.execute(builder.getRequestMethod()));
			} finally {
				sender.close();
			}
			reply.parse();
			JsonNode first = reply.select(builder.getRepeatElementPath());
			// When the repeat path matches nothing, the list is empty and the loop ends.
			rows = first == null ? Collections.<JsonNode>emptyList() : first.withSiblings();
			for (JsonNode row : rows) {
				AnaplanRecord record = new AnaplanRecord();
				for (ColumnInfo column : columns) {
					String xpath = column.getProperty("other:xpath");
					if (xpath != null) {
						JsonNode value = row.find(xpath);
						record.setValue(column.getName(), value == null ? null : value.getText());
					} else if (ConfigUtils.parseBoolean(column.getProperty("other:mirror"), false)) {
						record.setValue(column.getName(), equalities.get(column.getName().toLowerCase()));
					}
				}
				// The whole filter is tested again here, including the parts the API already
				// applied.
				if (matches(where, record, name)) {
					collector.add(record);
				}
			}
			// The offset counts rows returned, not rows kept. With a limit of 5000, a full page of
			// 5000 moves the offset to 5000; a page of 1200 ends the loop. A table without paging
			// takes one request.
			offset += rows.size();
		} while (builder.isPaginated() && !rows.isEmpty() && rows.size() >= limit);
		return collector.drain().toArray(new DataRecord[0]);
	}

	/**
	 * The filter with column = value added when the table has the column, the value is given and
	 * the filter does not name the column.
	 */
	private static Expression withDefault(Expression where, ColumnList columns, String column, String value) {
		Map<String, String> given = new HashMap<String, String>();
		collectEqualities(where, given);
		// Nothing is added when the value is null, when the filter already holds an equality on
		// the column, or when the table lacks the column.
		if (value == null || given.containsKey(column.toLowerCase()) || columns.stream().noneMatch(c -> c.getName().equalsIgnoreCase(column))) {
			return where;
		}
		Condition equal = new BinaryCondition(new ColumnExpression(column), Operator.EQUAL, new TypedValue(DataType.STRING, Quoting.unquote(value)));
		return where == null ? equal : new BinaryCondition(where, Operator.AND, equal);
	}

	/**
	 * Descends only through AND. Equalities under OR or NOT are not collected. Keys are
	 * lowercased, a later equality on the same column replaces an earlier one, and a null value
	 * becomes "null".
	 */
	private static void collectEqualities(Expression where, Map<String, String> equalities) {
		if (where instanceof BinaryCondition) {
			BinaryCondition condition = (BinaryCondition) where;
			if (condition.getOperator() == Operator.AND) {
				collectEqualities(condition.getLeft(), equalities);
				collectEqualities(condition.getRight(), equalities);
			} else if (condition.getOperator() == Operator.EQUAL && condition.getRight() instanceof TypedValue) {
				equalities.put(condition.getLeft().getName().toLowerCase(), String.valueOf(((TypedValue) condition.getRight()).getValue()));
			}
		}
	}

	/**
	 * Whether the record passes the filter: AND, NOT, equality with a value and IN a list.
	 */
	private static boolean matches(Expression where, DataRecord record, String table) throws CatalogException {
		if (where == null) {
			return true;
		}
		if (where instanceof UnaryCondition) {
			return !matches(((UnaryCondition) where).getOperand(), record, table);
		}
		if (where instanceof BinaryCondition && ((BinaryCondition) where).getOperator() == Operator.AND) {
			return matches(((BinaryCondition) where).getLeft(), record, table) && matches(((BinaryCondition) where).getRight(), record, table);
		}
		// Any comparison with a literal is tested as equality of text. A null record value never
		// equals the literal's text.
		if (where instanceof BinaryCondition && ((BinaryCondition) where).getRight() instanceof TypedValue) {
			BinaryCondition equal = (BinaryCondition) where;
			return Objects.equals(record.getValue(equal.getLeft().getName()), String.valueOf(((TypedValue) equal.getRight()).getValue()));
		}
		if (where instanceof InCondition && ((InCondition) where).getRight() instanceof ExpressionArray) {
			InCondition in = (InCondition) where;
			List<String> values = new ArrayList<String>();
			for (Expression item : ((ExpressionArray) in.getRight()).getItems()) {
				values.add(String.valueOf(((TypedValue) item).getValue()));
			}
			// The modifier flips the result, so NOT IN keeps the records whose value is missing
			// from the list.
			return values.contains(record.getValue(in.getLeft().getName())) != in.getModifier();
		}
		// Any other shape, such as OR, stops the query.
		throw ExceptionHelper.create("The filter of the [{0}] table is not supported.", table);
	}
}
