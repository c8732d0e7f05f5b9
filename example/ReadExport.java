/*
 * Runs the driver end to end against a local API server. It opens a connection, reads the user and
 * the workspaces, lists one model's export views, then downloads one export and prints three of
 * its rows. The connection's settings, taken out through unwrap, are passed to every API call. The
 * export runs as prepare, then download, then fetchRows on one StepContext; its context carries
 * the page reader and the page provider, and the rows are collected under "_output".
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import BranoZo.ApiHelper;
import BranoZo.BulkExportDownloader;
import BranoZo.ConnectionInfo;
import BranoZo.ExecutionContext;
import BranoZo.ExportViewProvider;
import BranoZo.MetadataRequest;
import BranoZo.PageProvider;
import BranoZo.PageReader;
import BranoZo.Properties2;
import BranoZo.QueryTerm;
import BranoZo.Row;
import BranoZo.RowSet;
import BranoZo.SelectQuery;
import BranoZo.StatementNode;
import BranoZo.StepContext;
import stubs.AnaplanApiServer;

/**
 * Starts the Anaplan API stand-in, connects to it through the driver, and prints the user, the
 * accessible workspaces, the export views of one model and the first rows of one export.
 */
public class ReadExport {

	public static void main(String[] args) throws Exception {
		AnaplanApiServer api = new AnaplanApiServer();
		// Port 0 is passed to start, and the URL reads the port back through getPort, so nothing
		// here assumes a fixed port.
		api.start(0);
		try (Connection connection = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic;User=analyst@example.com;Password=pass1;URL=http://127.0.0.1:" + api.getPort())) {
			// unwrap returns the first of the connection, its handle and its settings that is a
			// Properties2; every API call below takes these settings.
			Properties2 settings = connection.unwrap(Properties2.class);
			System.out.println("User: " + ApiHelper.getUserId(settings));
			System.out.println("Workspaces: " + ApiHelper.getAccessibleWorkspaces(settings));

			RowSet views = new RowSet(Map.of("CatalogName", "Finance", "SchemaName", "FP&A"));
			new ExportViewProvider().populate(settings, new ConnectionInfo(), new MetadataRequest(views));
			for (Map<String, String> view : views.getRows()) {
				System.out.println("View: " + view.get("TableName") + " (export " + view.get("other:exportid") + ")");
			}

			SelectQuery select = new SelectQuery(null);
			select.setTableSource(QueryTerm.builder("Finance", "FP&A", "Revenue.csv").build());
			StatementNode statement = new StatementNode();
			statement.setQuery(select);
			ExecutionContext context = new ExecutionContext();
			context.flags = "nowait";
			context.put("pagereader", new PageReader());
			context.put("pageprovider", new PageProvider());
			StepContext step = new StepContext(context, settings);
			BulkExportDownloader export = new BulkExportDownloader();
			export.prepare(settings, statement, step);
			export.download(settings, statement, step);
			export.fetchRows((PageReader) context.get("pagereader"), step);
			// subList(0, 3) throws IndexOutOfBoundsException if the export yields fewer than three
			// rows.
			for (Object row : context.getOrCreateItem("_output").getRows().subList(0, 3)) {
				System.out.println("Row: " + ((Row) row).getValue("Region") + ", " + ((Row) row).getValue("Product") + ", " + ((Row) row).getValue("Revenue"));
			}
		} finally {
			api.stop();
		}
	}
}
