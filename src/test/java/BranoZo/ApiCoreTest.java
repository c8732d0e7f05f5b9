/*
 * Exercises ApiHelper and the request and JSON helpers against a local AnaplanApiServer started
 * for each test. That server records every request and tracks the tokens it has issued. Each test
 * connects with settings whose URL points at the server, then checks login token caching,
 * certificate login, paged table reads, filter building, how FilteredQueryBuilder plans a request
 * URL, JSON path selection and a few small helpers.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AnaplanApiServer;

class ApiCoreTest {

    private AnaplanApiServer api;

    /**
     * Port 0 lets the system choose a free port. A new server per test keeps requests and tokens
     * separate.
     */
    @BeforeEach
    void start() throws Exception {
        api = new AnaplanApiServer();
        api.start(0);
    }

    @AfterEach
    void stop() {
        api.stop();
    }

    /**
     * The URL entry comes after the given settings, so every connection reaches the local server.
     * The settings are used after the connection closes.
     */
    private Properties2 connect(String settings, String... props) throws Exception {
        Properties given = new Properties();
        for (int i = 0; i < props.length; i += 2) {
            given.setProperty(props[i], props[i + 1]);
        }
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:" + settings + ";URL=http://127.0.0.1:" + api.getPort(), given)) {
            return c.unwrap(Properties2.class);
        }
    }

    /**
     * Resolves a file under /certs on the test classpath to a file system path.
     */
    private static String resource(String name) throws Exception {
        return Paths.get(ApiCoreTest.class.getResource("/certs/" + name).toURI()).toString();
    }

    @Test
    void basicLoginCachesAndClearsTheToken() throws Exception {
        Properties2 p = connect("AuthScheme=Basic;User=analyst@example.com;Password=pass1");
        // A second call returns the same token after only one request, so the token is cached.
        // Clearing it forces a new login.
        String token = ApiHelper.getAuthToken(p);
        assertEquals("U1", api.tokens.get(token));
        assertEquals(token, ApiHelper.getAuthToken(p));
        assertEquals(1, api.requests.size());
        ApiHelper.clearAuthToken(p);
        assertNotEquals(token, ApiHelper.getAuthToken(p));

        CatalogException wrong = assertThrows(CatalogException.class,
            () -> ApiHelper.getAuthToken(connect("AuthScheme=Basic;User=analyst@example.com;Password=bad")));
        // A wrong password gives code 401 and a message containing "Login failed".
        assertEquals("401", wrong.getCode());
        assertTrue(wrong.getMessage().contains("Login failed"), wrong.getMessage());
        assertEquals("The specified value: [x] is not valid for property: [authscheme].",
            assertThrows(CatalogException.class, () -> ApiHelper.getAuthToken(connect("AuthScheme=x"))).getMessage());
    }

    @Test
    void certificateLoginSignsWithFilesAndBlobs() throws Exception {
        // The server links this certificate to user U1. Logins with the same certificate, whether
        // from files or as Base64 PEM blobs with an encrypted key and its password, resolve to U1.
        api.registerCertificate(new String(Files.readAllBytes(Paths.get(resource("cert.pem")))), "U1");
        Properties2 files = connect("AuthScheme=Certificate", "Certificate", resource("cert.pem"), "PrivateKey", resource("key.pem"));
        assertEquals("U1", api.tokens.get(ApiHelper.getAuthToken(files)));

        String certificate = ConfigUtils.base64Encode(Files.readAllBytes(Paths.get(resource("cert.pem"))));
        String key = ConfigUtils.base64Encode(Files.readAllBytes(Paths.get(resource("key-enc.pem"))));
        Properties2 blobs = connect("AuthScheme=Certificate", "Certificate", certificate, "CertificateType", "PEM_BLOB",
            "PrivateKey", key, "PrivateKeyType", "PEM_BLOB", "PrivateKeyPassword", "secret");
        assertEquals("U1", api.tokens.get(ApiHelper.getAuthToken(blobs)));

        // An unregistered certificate gives 401. A missing file gives a load failure instead.
        Properties2 unknown = connect("AuthScheme=Certificate", "Certificate", resource("other.pem"), "PrivateKey", resource("key.pem"));
        assertEquals("401", assertThrows(CatalogException.class, () -> ApiHelper.getAuthToken(unknown)).getCode());
        Properties2 missing = connect("AuthScheme=Certificate", "Certificate", resource("cert.pem") + ".none", "PrivateKey", resource("key.pem"));
        assertTrue(assertThrows(CatalogException.class, () -> ApiHelper.getAuthToken(missing)).getMessage()
            .startsWith("Failed to load data during certificate authentication."));
    }

    @Test
    void userWorkspacesAndTableQueries() throws Exception {
        // Pagesize=2 makes the paging visible in the recorded requests.
        Properties2 p = connect("AuthScheme=Basic;User=analyst@example.com;Password=pass1;Pagesize=2");
        assertEquals("U1", ApiHelper.getUserId(p));
        assertEquals(Map.of("WS1", "Finance", "WS2", "Sales"), ApiHelper.getAccessibleWorkspaces(p));

        List<String> models = new ArrayList<String>();
        for (DataRecord model : ApiHelper.getAllWithFilter(p, "Models", ApiHelper.buildFilter("WorkspaceId", "WS1"))) {
            models.add(model.getValue("Name") + "@" + model.getValue("WorkspaceId"));
        }
        assertEquals(List.of("FP&A@WS1", "Budget@WS1"), models);
        assertTrue(api.requests.contains("GET /2/0/workspaces/WS1/models?modelDetails=true&limit=2&offset=0"), api.requests.toString());

        // After the server forgets every token, reading all workspaces still succeeds. It returns
        // three workspaces over pages of two, ending with offset 2.
        api.tokens.clear();
        List<String> workspaces = new ArrayList<String>();
        for (DataRecord workspace : ApiHelper.getAll(p, "Workspaces")) {
            workspaces.add(workspace.getValue("Id"));
        }
        assertEquals(List.of("WS1", "WS2", "WS3"), workspaces);
        assertTrue(api.requests.contains("GET /2/0/workspaces?tenantDetails=true&limit=2&offset=2"), api.requests.toString());
        // Pagesize=0 returns no rows. The preemptive timeout fails the test if the call does not
        // return within ten seconds.
        Properties2 unpaged = connect("AuthScheme=Basic;User=analyst@example.com;Password=pass1;Pagesize=0");
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ApiHelper.getAll(unpaged, "Workspaces")).length);

        assertEquals("The table [Nothing] does not exist.", assertThrows(CatalogException.class, () -> ApiHelper.getAll(p, "Nothing")).getMessage());
        // The pair with an empty value adds no condition, so only the equality on Type is left.
        // Two non-empty pairs are joined with AND.
        BinaryCondition one = (BinaryCondition) ApiHelper.buildFilter("Type", "WORKSPACE", "UserId", "");
        assertEquals(Operator.EQUAL, one.getOperator());
        assertEquals("Type", one.getLeft().getName());
        assertEquals(Operator.AND, ((BinaryCondition) ApiHelper.buildFilter("A", "1", "B", "2")).getOperator());
    }

    @Test
    void filteredQueryBuilderPlansTheRequest() throws Exception {
        Properties2 p = connect("AuthScheme=Basic");
        ColumnList columns = new ColumnList();
        TableInfo models = ConfigParser.loadTable("Models", columns);
        // The filter is WorkspaceId = 'WS 1' AND a unary condition around Id = 'M1'.
        Expression where = new BinaryCondition(
            new BinaryCondition(new ColumnExpression("WorkspaceId"), Operator.EQUAL, new TypedValue(DataType.STRING, "WS 1")),
            Operator.AND, new UnaryCondition(new BinaryCondition(new ColumnExpression("Id"), Operator.EQUAL, new TypedValue(DataType.STRING, "M1"))));
        FilteredQueryBuilder builder = new FilteredQueryBuilder(p, new TableSource(new PagedQuery() {
            public Expression getWhere() { return where; }
            public int getLimit() { return -1; }
        }, columns), models, new QueryOptions());
        // The sort is taken only when the third flag is true, and it appears as sort=-name.
        assertFalse(builder.applySort(new ExpressionContext(new ColumnExpression("Name"), Metadata.Desc, false, false)));
        assertTrue(builder.applySort(new ExpressionContext(new ColumnExpression("Name"), Metadata.Desc, true, false)));
        // The predicate is not fully taken, yet the workspace id goes into the path as WS+1 and
        // two filters are recorded.
        assertFalse(builder.applyPredicate(where));
        builder.applyLimit(5);
        builder.applyOffset(10);
        assertEquals("http://127.0.0.1:" + api.getPort() + "/2/0/workspaces/WS+1/models?modelDetails=true&sort=-name&limit=5&offset=10", builder.url);
        assertTrue(builder.isPaginated());
        assertEquals("/json/models/", builder.getRepeatElementPath());
        assertEquals(2, builder.filters.size());
        assertNull(builder.getLastError());

        // Without a workspace filter, the URL uses the top-level models path. The query's own
        // limit of 7 stays after applyLimit(5).
        Expression local = new BinaryCondition(new ColumnExpression("Name"), Operator.EQUAL, new TypedValue(DataType.STRING, "x"));
        FilteredQueryBuilder plain = new FilteredQueryBuilder(p, new TableSource(new PagedQuery() {
            public Expression getWhere() { return local; }
            public int getLimit() { return 7; }
        }, columns), models, new QueryOptions());
        assertFalse(plain.applyPredicate(local));
        plain.applyLimit(5);
        assertTrue(plain.url.endsWith("/2/0/models?modelDetails=true&limit=7"), plain.url);
    }

    @Test
    void jsonReaderSelectsPaths() throws Exception {
        JsonBuilder json = new JsonBuilder();
        // Test JSON with an array of rows, an empty array, a null, an empty string and escaped
        // characters.
        json.setText("{\"row\":[{\"id\":\"a\"},{\"id\":\"b\",\"x\":\"1\"},{\"id\":\"c\",\"n\":null,\"x\":\"\"}],\"e\":[],\"s\":\"q\\\"\\u00fc\"}");
        json.parse();
        // The cases show that indexes count from 1, [@id='b'] and [x] match on a child's value or
        // presence, '..' steps back up, escapes are decoded, and a missing item gives null.
        String[][] cases = { { "/json/row[2]/id", "b" }, { "/json/row[@id='b']/x", "1" }, { "/json/row[last()]/id", "c" },
            { "/json/row[x]/id", "b" }, { "/json/row[2]/id/../x", "1" }, { "/json/s", "q\"\u00fc" }, { "/json/row[4]", null },
            { "/json/row[x='']/id", "c" }, { "/json/row[@id='']", null } };
        for (String[] c : cases) {
            json.select(c[0]);
            assertEquals(c[1], json.getValue(), c[0]);
        }
        json.select("/json/row[3]/n");
        assertNull(json.getValue());
        // Truncated JSON fails at parse, not at setText.
        json.setText("{\"a\":");
        assertThrows(CatalogException.class, json::parse);
    }

    @Test
    void collectorAndPathHelpers() throws Exception {
        // drain returns what was added and empties the collector. add accepts AnaplanRecord, while
        // a plain DataRecord throws ClassCastException.
        RecordCollector collector = new RecordCollector();
        collector.add(new AnaplanRecord());
        collector.add(new AnaplanRecord());
        assertEquals(2, collector.drain().size());
        assertEquals(0, collector.drain().size());
        assertThrows(ClassCastException.class, () -> collector.add(new DataRecord()));
        // Items are trimmed and unquoted, and a quoted item keeps the delimiter inside it.
        // joinPath trims spaces and slashes and skips null parts.
        assertArrayEquals(new String[] { "a", "b" }, ApiHelper.splitValues("a, 'b'", ","));
        assertArrayEquals(new String[] { "x", "y,z" }, ApiHelper.splitValues("x;\"y,z\"", ";"));
        assertEquals("a/b", ApiHelper.joinPath(" /a/ ", null, "b/"));
    }
}
