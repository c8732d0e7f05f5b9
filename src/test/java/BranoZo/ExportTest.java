/*
 * Tests export support against a local AnaplanApiServer. The connection names catalog Finance and
 * schema FP&A and sets a bulk page size of 5. The tests cover starting, cancelling and deleting
 * through ApiHelper.executeOperation; reading a bulk export page by page through
 * BulkExportDownloader; failure and timeout handling; the views and system tables
 * ExportViewProvider lists; scope resolution; and the join references that ExportQueryResolver
 * adds.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AnaplanApiServer;

class ExportTest {

    /**
     * The export id the server gives for Revenue.csv, as the view listing below confirms.
     */
    private static final String REVENUE = "116000000001";
    private AnaplanApiServer api;
    private Properties2 p;

    @BeforeEach
    void start() throws Exception {
        api = new AnaplanApiServer();
        api.start(0);
        // A page size of 5 splits the twelve export rows into pages of 5, 5 and 2.
        p = connect("BulkPageSize=5");
    }

    @AfterEach
    void stop() {
        api.stop();
    }

    /**
     * No Properties are passed, so every setting comes from the URL, and URL= always comes last.
     */
    private Properties2 connect(String settings) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic;User=analyst@example.com;Password=pass1;Catalog=Finance;Schema=FP&A;"
            + settings + ";URL=http://127.0.0.1:" + api.getPort())) {
            return c.unwrap(Properties2.class);
        }
    }

    @Test
    void operationsStartCancelAndDelete() throws Exception {
        // Inputs are name and value pairs. The task id returned has 32 characters, and starting
        // posts to the export's tasks path.
        DataRecord started = ApiHelper.executeOperation(p, "StartExport", "WorkspaceId", "WS1", "ModelId", "M1", "ExportId", REVENUE);
        String task = started.getValue("TaskId");
        assertEquals(32, task.length());
        assertEquals("true", started.getValue("Success"));
        assertTrue(api.requests.contains("POST /2/0/workspaces/WS1/models/M1/exports/" + REVENUE + "/tasks"), api.requests.toString());
        // The cancel request is a DELETE whose path has no workspace.
        ApiHelper.executeOperation(p, "CancelExport", "ModelId", "M1", "ExportId", REVENUE, "TaskId", task);
        assertEquals(List.of(task), api.cancelled);
        assertTrue(api.requests.contains("DELETE /2/0/models/M1/exports/" + REVENUE + "/tasks/" + task), api.requests.toString());
        // The server gets a file under this id, so the delete finds something to remove.
        api.files.put(REVENUE, new byte[] { 1 });
        assertEquals("true", ApiHelper.executeOperation(p, "DeleteFile", "WorkspaceId", "WS1", "ModelId", "M1", "FileId", REVENUE).getValue("Success"));
        assertEquals(List.of(REVENUE), api.deleted);

        // An unknown export reports the HTTP 404 text. A missing input names both the input and
        // the operation. An unknown procedure is reported with the resolved workspace and model
        // ids, as in WS1.M1.Nothing.
        CatalogException unknown = assertThrows(CatalogException.class,
            () -> ApiHelper.executeOperation(p, "StartExport", "WorkspaceId", "WS1", "ModelId", "M1", "ExportId", "999"));
        assertTrue(unknown.getMessage().startsWith("The [StartExport] operation failed. HTTP 404: Export not found: 999"), unknown.getMessage());
        assertEquals("The [ExportId] input of [StartExport] is required.",
            assertThrows(CatalogException.class, () -> ApiHelper.executeOperation(p, "StartExport", "ModelId", "M1")).getMessage());
        assertEquals("Could not find a Procedure matching: WS1.M1.Nothing", assertThrows(CatalogException.class, () -> ApiHelper.executeOperation(p, "Nothing")).getMessage());
    }

    /**
     * Wraps a SELECT over [Finance].[FP&A].table in a statement, which is the shape the downloader
     * and the scope resolution read.
     */
    private static StatementNode statement(String table) {
        SelectQuery select = new SelectQuery(null);
        select.setTableSource(QueryTerm.builder("[Finance]", "[FP&A]", table).build());
        StatementNode statement = new StatementNode();
        statement.setQuery(select);
        return statement;
    }

    /**
     * The "nowait" flag makes WaitPolicy skip the pauses between polls. The downloader later finds
     * the page reader and provider in the context under these keys.
     */
    private static StepContext step(Properties2 p) {
        ExecutionContext context = new ExecutionContext();
        context.flags = "nowait";
        context.put("pagereader", new PageReader());
        context.put("pageprovider", new PageProvider());
        return new StepContext(context, p);
    }

    @Test
    void bulkExportReadsEveryRowAcrossChunks() throws Exception {
        // A small chunk size makes the file arrive over many chunk requests, more than five as
        // checked below.
        api.chunkSize = 31;
        StepContext step = step(p);
        ExecutionContext context = step.getContext();
        BulkExportDownloader downloader = new BulkExportDownloader();
        downloader.prepare(p, statement("[Revenue.csv]"), step);
        downloader.download(p, statement("[Revenue.csv]"), step);
        PageReader reader = (PageReader) context.get("pagereader");
        PageProvider pages = (PageProvider) context.get("pageprovider");
        List<Integer> pageSizes = new ArrayList<Integer>();
        // The loop starts at page 1. It clears the provider's page before each fetch, because a
        // page left null by the fetch ends the loop. It passes the page number as rows@next and
        // counts only the rows that this fetch appended to _output.
        for (int page = 1; page > 0; page = pages.getPage() == null ? 0 : Integer.parseInt(pages.getPage())) {
            pages.setPage(null);
            context.getInput().set("rows@next", String.valueOf(page));
            int before = context.getOrCreateItem("_output").getRows().size();
            downloader.fetchRows(reader, step);
            pageSizes.add(context.getOrCreateItem("_output").getRows().size() - before);
        }
        assertEquals(List.of(5, 5, 2), pageSizes);
        List<Row> rows = context.getOrCreateItem("_output").getRows();
        // The regions repeat every three rows and include a comma, doubled quotes and a non-ASCII
        // letter, so the CSV parsing is checked. Product and Revenue follow the row index, as in
        // P3 and 30.
        String[] regions = { "Zürich", "North, \"Upper\"", "South" };
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(regions[i % 3], rows.get(i).getValue("Region"));
            assertEquals("P" + i, rows.get(i).getValue("Product"));
            assertEquals(String.valueOf(i * 10), rows.get(i).getValue("Revenue"));
        }
        assertTrue(api.requests.stream().filter(r -> r.contains("/chunks/")).count() > 5);
        assertTrue(api.cancelled.isEmpty());

        StepContext gridStep = step(p);
        // A name without brackets also resolves, and Grid.csv yields the same first row.
        downloader.prepare(p, statement("Grid.csv"), gridStep);
        downloader.download(p, statement("Grid.csv"), gridStep);
        downloader.fetchRows((PageReader) gridStep.getContext().get("pagereader"), gridStep);
        Row grid = (Row) gridStep.getContext().getOrCreateItem("_output").getRows().get(0);
        assertEquals(List.of("Zürich", "P0", "0"), List.of(grid.getValue("Region"), grid.getValue("Product"), grid.getValue("Revenue")));
    }

    @Test
    void bulkExportStopsOnAnUnexpectedStateOrTimeout() throws Exception {
        // A FAILED final state gives this message and cancels nothing.
        api.finalState = "FAILED";
        CatalogException failed = assertThrows(CatalogException.class, () -> new BulkExportDownloader().prepare(p, statement("Revenue.csv"), step(p)));
        assertEquals("Operation failed. The operation entered an unexpected state: FAILED.", failed.getMessage());
        assertTrue(api.cancelled.isEmpty());

        // With 100 polls still to go and BulkTimeout=0, the wait times out and exactly one task is
        // cancelled.
        api.taskPolls = 100;
        Properties2 slow = connect("BulkTimeout=0");
        CatalogException timedOut = assertThrows(CatalogException.class, () -> new BulkExportDownloader().prepare(slow, statement("Revenue.csv"), step(slow)));
        assertTrue(timedOut.getMessage().contains("Timed out waiting for completion. Change the value of [BulkTimeout]"), timedOut.getMessage());
        assertEquals(1, api.cancelled.size());
    }

    @Test
    void exportViewsAndScope() throws Exception {
        // The catalog and schema filters list two export views. Each is typed VIEW and carries its
        // workspace, model and export ids.
        RowSet views = new RowSet(Map.of("CatalogName", "Finance", "SchemaName", "FP&A"));
        new ExportViewProvider().populate(p, new ConnectionInfo(), new MetadataRequest(views));
        assertEquals(2, views.getRows().size());
        assertEquals("Revenue.csv", views.getRows().get(0).get("TableName"));
        assertEquals("VIEW", views.getRows().get(0).get("TableType"));
        assertEquals(List.of("WS1", "M1", REVENUE), List.of(views.getRows().get(0).get("other:workspaceid"), views.getRows().get(0).get("other:modelid"), views.getRows().get(0).get("other:exportid")));
        assertEquals("Grid.csv", views.getRows().get(1).get("TableName"));

        // The system catalog lists 8 tables. Exports is standard, but Users is not listed as
        // standard.
        RowSet system = new RowSet(Map.of("CatalogName", "Anaplan", "SchemaName", "Information"));
        new ExportViewProvider().populate(p, new ConnectionInfo(), new MetadataRequest(system));
        List<String> tables = new ArrayList<String>();
        system.getRows().forEach(row -> tables.add(row.get("TableName") + ":" + row.get("IsStandardTable")));
        assertEquals(8, tables.size(), tables.toString());
        assertTrue(tables.contains("Exports:true") && !tables.contains("Users:true"), tables.toString());
        assertEquals("The specified value: [Nope] is not valid for property: [schema].", assertThrows(CatalogException.class,
            () -> new ExportViewProvider().populate(p, new ConnectionInfo(), new MetadataRequest(new RowSet(Map.of("SchemaName", "Nope"))))).getMessage());

        ExecutionContext rowValues = new ExecutionContext();
        rowValues.getInput().set("TableName", "Grid.csv");
        // With no query given, the scope comes from the TableName input. When a query is given,
        // its table wins over that input.
        TableInfo grid = ExportViewProvider.resolveScope(rowValues, p, null);
        assertEquals("116000000002", grid.getProperty("other:exportid"));
        assertTrue(ExportViewProvider.hasExportId(grid));
        TableInfo revenue = ExportViewProvider.resolveScope(rowValues, p, statement("[Revenue.csv]").getQuery());
        assertEquals(REVENUE, revenue.getProperty("other:exportid"));
        SelectQuery internal = new SelectQuery(null);
        internal.setTableSource(QueryTerm.builder("Anaplan", "Information", "Exports").build());
        // A system table such as Exports resolves to a scope with no export id.
        assertFalse(ExportViewProvider.hasExportId(ExportViewProvider.resolveScope(null, p, internal)));
        rowValues.getInput().set("TableName", "Nope.csv");
        assertEquals("The table [Nope.csv] does not exist.", assertThrows(CatalogException.class, () -> ExportViewProvider.resolveScope(rowValues, p, null)).getMessage());
    }

    @Test
    void joinReferencesForMissingKeys() throws Exception {
        // Exports refer to Models through a value list of the user's workspaces, WS1 and WS2.
        // ExportTaskDetails refers to ExportTasks until a TaskId criterion is set, and then it
        // refers to Exports. ModelFileChunks maps FileId to Id, and any other schema has no
        // references.
        ExportQueryResolver resolver = new ExportQueryResolver((ConnectionSettings2) p, new ConnectionInfo());
        List<Ref> exports = resolver.getRefs("Anaplan", "Information", "Exports", "e");
        assertEquals(1, exports.size());
        assertEquals("Models", exports.get(0).table);
        assertEquals(List.of("WS1", "WS2"), List.of(((TypedValue) ((ExpressionArray) exports.get(0).filter.getRight()).getItems()[0]).getValue(),
            ((TypedValue) ((ExpressionArray) exports.get(0).filter.getRight()).getItems()[1]).getValue()));
        assertEquals("Exports", resolver.getRefs("Anaplan", "Information", "ExportTasks", "t").get(0).table);
        assertEquals("ExportTasks", resolver.getRefs("Anaplan", "Information", "ExportTaskDetails", "d").get(0).table);
        resolver.setCriteria(new BinaryCondition(new ColumnExpression("TaskId"), Operator.EQUAL, new TypedValue(DataType.STRING, "T1")));
        assertEquals("Exports", resolver.getRefs("Anaplan", "Information", "ExportTaskDetails", "d").get(0).table);
        assertEquals(Map.of("FileId", "Id"), resolver.getRefs("Anaplan", "Information", "ModelFileChunks", "c").get(0).mappings);
        assertTrue(resolver.getRefs("Anaplan", "Other", "Exports", "e").isEmpty());
    }
}
