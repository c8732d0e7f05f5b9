package BranoZo;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses connection settings and resolves them.
 */
final class ConfigParser {

	private ConfigParser() {
	}

	/**
	 * Parses "Name=Value;..." settings, or the lines of the connection file that configName names.
	 * Names are trimmed and values kept as given; a value in single or double quotes may hold ';'
	 * and '=' (a doubled quote is one quote), and one in braces keeps its braces. Empty entries
	 * are skipped, and a later entry wins over an earlier one of the same name.
	 */
	static Hashtable<String, String> parseProperties(String configName) throws Exception {
		String text = configName == null ? "" : configName;
		File file = new File(text);
		if (!text.isEmpty() && text.indexOf('=') < 0 && file.isFile()) {
			StringBuilder lines = new StringBuilder();
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().startsWith("#")) {
					lines.append(line).append(';');
				}
			}
			text = lines.toString();
		}
		Hashtable<String, String> result = new Hashtable<String, String>();
		int i = 0;
		int n = text.length();
		while (i < n) {
			int start = i;
			while (i < n && text.charAt(i) != '=' && text.charAt(i) != ';') {
				i++;
			}
			String name = text.substring(start, i).trim();
			if (i == n || text.charAt(i) == ';') {
				if (!name.isEmpty()) {
					throw new Exception("Invalid connection string entry: [" + name + "].");
				}
				i++;
				continue;
			}
			if (name.isEmpty()) {
				throw new Exception("Invalid connection string entry: the name is missing before [" + text.substring(i) + "].");
			}
			int p = ++i;
			while (p < n && text.charAt(p) == ' ') {
				p++;
			}
			char quote = p < n ? text.charAt(p) : ';';
			String value;
			if (quote == '\'' || quote == '"') {
				StringBuilder quoted = new StringBuilder();
				for (i = p + 1; ; i++) {
					if (i >= n) {
						throw new Exception("The value of [" + name + "] has no closing quote.");
					}
					if (text.charAt(i) == quote && (i + 1 == n || text.charAt(i + 1) != quote)) {
						break;
					}
					quoted.append(text.charAt(i));
					if (text.charAt(i) == quote) {
						i++;
					}
				}
				i++;
				while (i < n && text.charAt(i) == ' ') {
					i++;
				}
				if (i < n && text.charAt(i) != ';') {
					throw new Exception("Unexpected text after the quoted value of [" + name + "].");
				}
				value = quoted.toString();
			} else {
				int from = quote == '{' ? text.indexOf('}', p) : i;
				if (from < 0) {
					throw new Exception("The value of [" + name + "] has no closing brace.");
				}
				int end = text.indexOf(';', from);
				end = end < 0 ? n : end;
				value = text.substring(i, end);
				i = end;
			}
			result.put(name, value);
			i++;
		}
		return result;
	}

	/**
	 * Copies the connection's settings that the set does not have.
	 */
	static void copyProperties(PropertySet target, Properties2 source) {
		for (String name : source.getPropertyNames()) {
			if (target.get(name) == null) {
				target.set(name, source.getProperty(name));
			}
		}
	}

	static Object get(ConnectionContext context, String name) {
		synchronized (context) {
			return context.values.get(name);
		}
	}

	/**
	 * Stores the value; null removes it.
	 */
	static void put(ConnectionContext context, String name, Object value) {
		synchronized (context) {
			if (value == null) {
				context.values.remove(name);
			} else {
				context.values.put(name, value);
			}
		}
	}

	static void remove(ConnectionContext context, String name) {
		put(context, name, null);
	}

	/**
	 * Whether the comma list of operators, such as "=,IN", has the operator.
	 */
	static boolean supportsOperator(String operators, Operator operator) {
		String symbol = operator == Operator.EQUAL ? "=" : operator.name();
		for (String item : ConfigUtils.split(operators, true, ",", true)) {
			if (item.equalsIgnoreCase(symbol)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The endpoint whose {Name} placeholders the keys can all fill, the one with the most
	 * placeholders first; its index goes to index[0]. With fill, the values replace the
	 * placeholders, URL-encoded with encode. When none can be filled, the first endpoint, or with
	 * throwIfNone an error.
	 */
	static String selectEndpoint(List<ColumnKey> keys, String[] endpoints, boolean fill, boolean encode, boolean ignoreCase,
			boolean throwIfNone, int[] index, Properties2 properties) throws CatalogException {
		int best = -1;
		int bestCount = -1;
		for (int i = 0; i < endpoints.length; i++) {
			Matcher m = PLACEHOLDER.matcher(endpoints[i]);
			int count = 0;
			boolean fillable = true;
			while (m.find()) {
				count++;
				fillable &= valueOf(keys, m.group(1), ignoreCase) != null;
			}
			if (fillable && count > bestCount) {
				best = i;
				bestCount = count;
			}
		}
		if (best < 0 && throwIfNone) {
			throw ExceptionHelper.create("No endpoint of [{0}] can be filled from the given values.", String.join(",", endpoints));
		}
		index[0] = Math.max(best, 0);
		String endpoint = endpoints[index[0]];
		Matcher m = PLACEHOLDER.matcher(endpoint);
		StringBuffer url = new StringBuffer();
		while (fill && m.find()) {
			Object value = valueOf(keys, m.group(1), ignoreCase);
			String text = value == null ? m.group() : encode ? ConfigUtils.urlEncode(value.toString()) : value.toString();
			m.appendReplacement(url, Matcher.quoteReplacement(text));
		}
		return m.appendTail(url).toString();
	}

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

	private static Object valueOf(List<ColumnKey> keys, String name, boolean ignoreCase) {
		for (ColumnKey key : keys) {
			if (ignoreCase ? key.getName().equalsIgnoreCase(name) : key.getName().equals(name)) {
				return key.getValue();
			}
		}
		return null;
	}

	/**
	 * The script of the catalog, parsed without namespaces: its prefixed names stay as written.
	 */
	static Element loadScript(String name) throws CatalogException {
		String script = SchemaCatalog.getDefault().getScript(name);
		if (script == null) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(script))).getDocumentElement();
		} catch (Exception e) {
			throw ExceptionHelper.wrap(e, "The script [{0}] cannot be read. {1}", name, ConfigUtils.getMessage(e));
		}
	}

	/**
	 * The internal table's definition from its INFORMATION_<T>.RSD script, its columns added to the
	 * list; an error for an unknown table.
	 */
	static TableInfo loadTable(String tableName, ColumnList columns) throws CatalogException {
		Element script = loadScript("INFORMATION_" + tableName + ".RSD");
		if (script == null) {
			throw ExceptionHelper.create("The table [{0}] does not exist.", tableName);
		}
		Element info = (Element) script.getElementsByTagName("api:info").item(0);
		TableInfo table = new TableInfo(info.getAttribute("title"));
		copyAttributes(info, table::setProperty);
		NodeList attrs = info.getElementsByTagName("attr");
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			ColumnInfo column = new ColumnInfo(attr.getAttribute("name"));
			column.typeName = attr.getAttribute("xs:type");
			column.isKey = "true".equals(attr.getAttribute("key"));
			copyAttributes(attr, column::setProperty);
			columns.add(column);
		}
		return table;
	}

	static void copyAttributes(Element element, BiConsumer<String, String> target) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			target.accept(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
	}

	/**
	 * The inputs (direction 1) and outputs (direction 4) of the procedure's script, with their
	 * attributes; "*" fields are skipped.
	 */
	static FieldList loadFields(Properties2 properties, String catalog, String schema, String procedure) throws CatalogException {
		Element script = loadScript(procedure + ".RSB");
		FieldList fields = new FieldList();
		NodeList nodes = script == null ? null : script.getElementsByTagName("*");
		for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			boolean input = node.getTagName().equals("input");
			if ((input || node.getTagName().equals("output")) && !node.getAttribute("name").equals("*")) {
				ParameterInfo field = new ParameterInfo(node.getAttribute("name"), input ? 1 : 4);
				copyAttributes(node, field.properties::put);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * The endpoint that the parameters fill, with their values in its placeholders; an error when
	 * none can be filled.
	 */
	static String buildUrl(List<NameValuePair> parameters, String[] endpoints, Properties2 properties) throws CatalogException {
		List<ColumnKey> keys = new ArrayList<ColumnKey>();
		for (NameValuePair parameter : parameters) {
			keys.add(new ColumnKey(parameter.getName(), parameter.getValue()));
		}
		return selectEndpoint(keys, endpoints, true, true, true, true, new int[1], properties);
	}

	/**
	 * The workspace and model that the catalog and schema name, by name or id, with their ids as
	 * other:workspaceid and other:modelid; null when either is unknown.
	 */
	static SchemaInfo resolveSchema(Properties2 properties, String catalog, String schema) throws CatalogException {
		String workspaceId = WorkspaceResolver.resolve(properties, "Workspaces", Quoting.unquote(catalog), null);
		String modelId = workspaceId == null ? null : WorkspaceResolver.resolve(properties, "Models", Quoting.unquote(schema), workspaceId);
		if (modelId == null) {
			return null;
		}
		Map<String, String> ids = new HashMap<String, String>();
		ids.put("other:workspaceid", workspaceId);
		ids.put("other:modelid", modelId);
		return new SchemaInfo(Quoting.unquote(catalog), Quoting.unquote(schema), ids);
	}

	/**
	 * The table: an internal table of the system catalog and schema, else the export of that name
	 * in the model, with its ids and type; null, or with mustExist an error, when there is none.
	 * An export's columns are read with MetadataHelper.columnsOf.
	 */
	static TableInfo resolveTable(Properties2 properties, String catalog, String schema, String table, boolean mustExist, boolean withColumns)
			throws CatalogException {
		String name = Quoting.unquote(table);
		if (ConfigUtils.equalsIgnoreCase(Quoting.unquote(catalog), SystemCatalog.getSystemCatalogName(properties))
				&& ConfigUtils.equalsIgnoreCase(Quoting.unquote(schema), SystemSchema.getSystemSchemaName())) {
			return loadTable(name, new ColumnList());
		}
		SchemaInfo model = resolveSchema(properties, catalog, schema);
		String workspaceId = model == null ? null : model.getProperty("other:workspaceid");
		String modelId = model == null ? null : model.getProperty("other:modelid");
		for (DataRecord export : model == null ? new DataRecord[0]
				: ApiHelper.fetchRecords(properties, workspaceId, modelId, "Exports", null)) {
			if (ConfigUtils.equalsIgnoreCase(export.getValue("Name"), name)) {
				TableInfo info = new TableInfo(export.getValue("Name"));
				info.setProperty("other:workspaceid", workspaceId);
				info.setProperty("other:modelid", modelId);
				info.setProperty("other:exportid", export.getValue("Id"));
				info.setProperty("other:exporttype", export.getValue("Type"));
				return info;
			}
		}
		if (mustExist) {
			throw ExceptionHelper.create("The table [{0}] does not exist.", name);
		}
		return null;
	}
}
