/*
 * Runs a configured procedure as an HTTP request and writes a single Success/Details result row.
 * execute copies the output's inputs onto the item, resolves the procedure and its fields, and
 * builds query parameters from input fields. It maps output fields with an xpath to paths under
 * the repeat element, then forms the URL and calls runRequest. runRequest collects non-fatal
 * CatalogExceptions in error instead of throwing them, so execute checks error first, then the
 * response status. Because transform options register this object as row listener and handleRow is
 * empty, response rows produce no output here.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Procedure that sends a request to the configured endpoint and reports
 * whether it succeeded.
 *
 */
public class ExportProcedure implements ProcedureHandler, RowHandler {

	protected ProcedureOutput output;
	protected Item item;
	protected Properties2 properties;
	protected ProcedureInfo procedure;
	protected FieldList fields;

	protected String url, requestMethod, repeatElementXPath;
	protected RequestBuilder builder;
	protected ArrayList<NameValuePair> parameters;
	/**
	 * Accumulates every non-fatal CatalogException from building, executing and closing the
	 * request; a non-null value makes execute report failure.
	 */
	protected Exception error;
	/**
	 * Keys are repeat-element xpaths joined with a field's own xpath; values are the field names
	 * they fill.
	 */
	protected Hashtable repeatElements;

	public ExportProcedure() {
	}


	@Override
	public final void execute(Properties2 props, QueryInfo queryInfo, ProcedureContext procInfo) throws CatalogException {
 
		this.output = procInfo.getOutput();
		this.properties = props;
		this.item = this.output.getItem();
		ConfigUtils.applyInputs(this.output.getInputs(), this.item, false);
		this.procedure = findProcedure(props, queryInfo);
		this.fields = ConfigParser.loadFields(props, this.procedure.getCatalog(), this.procedure.getSchema(), this.procedure.getName());

		// read other properties
		String[] endpoints = ConfigUtils.split(this.item.getValue("other:endpoint"), true, ",", true);
		this.requestMethod = this.item.getValue("other:requestmethod");
		
		this.repeatElementXPath = this.item.getValue("other:repeatelementxpath");

		// go through all fields and create query string params
		this.parameters = new ArrayList<NameValuePair>();
		this.repeatElements = new Hashtable();
		for (int i = 0; i < this.fields.size(); i++) {
			ParameterInfo param = this.fields.get(i);
			int inout = param.getDirection();
			String paramName = param.getName();
			// Direction 1 marks an input field; empty or null values are left out of the query
			// entirely.
			if (inout == 1) {
				String paramValue = this.item.getValue(paramName);
				if (!ConfigUtils.isNullOrEmpty(paramValue)) {
					this.parameters.add(new NameValuePair(paramName, paramValue));
				}
			} else if (inout == 4 || inout == 3) {
				// Output mapping only happens when a repeat element xpath is configured and the
				// field has its own other:xpath.
				if (!ConfigUtils.isNullOrEmpty(this.repeatElementXPath)) {
					String path = param.getProperty("other:xpath");
					if (!ConfigUtils.isNullOrEmpty(path)) {
						path = ApiHelper.joinPath(repeatElementXPath, path);
						this.repeatElements.put(path, paramName);
					}
				}
			}
		}

		// The query string is built first and then passed through RegionUrls, so region handling
		// sees the full endpoint URL.
		this.url = ConfigParser.buildUrl(this.parameters, endpoints, this.properties);
		this.url = RegionUrls.getApiUrl(this.properties, this.url);

		// run the actual request
		runRequest();

		// Selecting all columns before reporting lets the error row be written regardless of the
		// caller's column selection.
		if (this.error != null) {
			output.getColumns().select("*");
			report(false, ConfigUtils.getMessage(this.error));
			return;
		}

		if (this.builder == null) {
			report(true, null);
			return;
		}

		// check status
		RequestHeader headers = this.builder.getResponseHeader();
		int responseCode = headers.getStatusCode();
		// Only a 2xx status writes a success row; other statuses return without writing a row.
		if (responseCode >= 200 && responseCode <= 299) {
			report(true, null);
		}

		return;
	}


	/**
	 * Resolves the called procedure, filling an empty catalog or schema from the connection
	 * defaults. For example, a bare name with default schema dbo searches dbo. The first match
	 * wins. A miss also passes through the wrap in the catch.
	 */
	private static ProcedureInfo findProcedure(Properties2 props, QueryInfo queryInfo) throws CatalogException {

		try {
			QueryTerm refItem = queryInfo.getProcedureReference();

			String catalog = null, schema = null, name = null, qualifedName = null;
			if (refItem != null) {
				catalog = refItem.getCatalog();
				schema = refItem.getSchema();
				name = refItem.getName();
				qualifedName = refItem.toUnquotedString();
			}

			if (ConfigUtils.isNullOrEmpty(catalog)) {
				if (!ConfigUtils.isNullOrEmpty(props.getDefaultCatalog())) {
					catalog = props.getDefaultCatalog();
				}
			}
			if (ConfigUtils.isNullOrEmpty(schema)) {
				if (!ConfigUtils.isNullOrEmpty(props.getDefaultSchema())) {
					schema = props.getDefaultSchema();
				}
			}

			ProcedureInfo[] procs = props.findProcedures(catalog, schema, name);
			if (procs.length > 0) return procs[0];

			throw ExceptionHelper.create("Could not find a Procedure matching: {0}", qualifedName);
		} catch (Exception ex) {
			throw ExceptionHelper.wrap(ex);
		}
	}


	/**
	 * Runs the actual request
	 */
	protected void runRequest() throws CatalogException {

		// Request creation and configuration sit outside the try, so their exceptions propagate
		// directly rather than being accumulated.
		Request req = RequestBuilder.createRequest(this.properties, this.url);
		RequestBuilder.configureRequest(this.properties, req);
		TransformOptions options = null;
		try {
			if (!ConfigUtils.isNullOrEmpty(this.repeatElementXPath)) {
				options = createOptions(this.repeatElementXPath, this.repeatElements);
			}
			this.builder = new RequestBuilder(this.properties, req, options);

			// run the start export method when it is the called procedure
			startExport();

			this.builder.execute(this.requestMethod);
		} catch (CatalogException chEx) {
			this.error = ExceptionHelper.accumulate(this.properties, this.error, chEx);
			// Fatal errors are rethrown after being recorded; the finally block still closes the
			// builder and options.
			if (ExceptionHelper.isFatal(chEx)) {
				throw chEx;
			}
		} finally {
			if (this.builder != null) {
				this.builder.close();
			}
			if (options != null) {
				try {
					options.close();
				} catch (CatalogException chEx) {
					this.error = ExceptionHelper.accumulate(this.properties, this.error, chEx);
				}
			}
		}
	}


	private void startExport() throws CatalogException {
		
		// The name is compared case-insensitively, so any procedure named StartExport gets the
		// fixed locale body.
		if (ConfigUtils.equalsIgnoreCase(this.procedure.getName(), "StartExport")) {
			this.builder.setBody("{\"localeName\": \"en_US\"}");
		}
	}


	/**
	 * Creates the options that transformers will receive when performing
	 * transformations.
	 */
	private TransformOptions createOptions(String repeatElementXPath, Hashtable paths) throws CatalogException {
		TransformOptions options = new TransformOptions(this.output);
		options.setNamespaceAware(false);
		options.setPathMap(paths);
		options.setIncludeAttributes(false);
		options.setFlatten(true);
		options.setIncludeChildren(false);
		// Registers this object so the transformer calls handleRow for each repeated element.
		options.setListener(this);
		options.setRepeatElementXPath(repeatElementXPath);
		return options;
	}


	@Override
	public void handleRow(ProcedureOutput output) throws CatalogException {
	}


	/**
	 * Writes the result row.
	 */
	private void report(boolean success, String errorMessage) throws CatalogException {
		// Success is written as the text true or false; Details carries the error message or null.
		this.output.setValue("Success", String.valueOf(success));
		this.output.setValue("Details", errorMessage);
		this.output.writeRow();
	}
}
