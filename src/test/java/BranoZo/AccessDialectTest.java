/*
 * Checks AccessDialect against real Access files that UCanAccess creates in a JUnit temporary
 * directory. Each test first builds its tables through `database`, then gets a dialect through the
 * driver with an ODBC-style string held in the CacheConnection setting. The tests cover metadata
 * listing, copying and upserting tables, validation of that string, value conversion, identity
 * queries, type mapping and the log reports for alterations that are turned off.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccessDialectTest {

    @TempDir
    Path dir;

    /**
     * The file is created with the newdatabaseversion option. The statements run in order, and the
     * connection closes before the dialect opens the same file.
     */
    private String database(String... statements) throws Exception {
        String file = dir.resolve("db.accdb").toString();
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file + ";newdatabaseversion=V2010");
             Statement s = c.createStatement()) {
            for (String sql : statements) {
                s.execute(sql);
            }
        }
        return file;
    }

    /**
     * Connects with Basic auth and unwraps the settings to build the dialect. That connection
     * closes after construction, so the dialect keeps only the settings object.
     */
    private static AccessDialect dialect(String connection) throws Exception {
        Properties props = new Properties();
        props.setProperty("CacheConnection", connection);
        props.setProperty("Verbosity", "2");
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic", props)) {
            return new AccessDialect((ConnectionSettings2) c.unwrap(Properties2.class));
        }
    }

    /**
     * Passing false leaves out the Driver part, so the missing-driver error can be tested.
     */
    private static AccessDialect dialect(String file, boolean driver) throws Exception {
        return dialect("jdbc:odbc:" + (driver ? "Driver={Microsoft Access Driver (*.mdb, *.accdb)};" : "") + "DBQ=" + file);
    }

    /**
     * Runs SQL with an UNKNOWN query type. For a SELECT the tests cast the result to a list of
     * Object[] rows.
     */
    private static Object run(JdbcDialect d, String sql) throws Exception {
        return d.execute(new SqlCommand(new SqlText(sql, null, QueryType.UNKNOWN), 1), null, 0);
    }

    /**
     * A table reference with no catalog and no schema.
     */
    private static QueryTerm term(String name) {
        return QueryTerm.builder(null, null, name).build();
    }

    @Test
    void listsCatalogsSchemasTablesAndColumns() throws Exception {
        String file = database("CREATE TABLE orders(id LONG PRIMARY KEY, name TEXT(50), amount CURRENCY, created DATETIME)");
        // The driver and dbq keys are lowercase here and are still accepted.
        AccessDialect d = dialect("jdbc:odbc:driver={Microsoft Access Driver (*.mdb, *.accdb)};dbq=" + file);
        CatalogInfo[] catalogs = d.getCatalogs2();
        assertEquals(1, catalogs.length);
        SchemaInfo[] schemas = d.getSchemas2(catalogs[0].getName());
        assertEquals(1, schemas.length);
        assertEquals("Access", schemas[0].getSchemaName());
        assertEquals(0, d.getSchemas2("other").length);
        TableInfo[] tables = d.getTables(null, null, "%", null);
        // Only the first table is compared, in uppercase, so the case the file reports does not
        // matter.
        assertEquals(List.of("ORDERS"), List.of(tables[0].getName().toUpperCase()));
        ColumnInfo[] columns = d.getColumns2(null, null, "orders", null);
        List<String> names = new ArrayList<String>();
        for (ColumnInfo column : columns) {
            // A trailing '*' marks key columns, so order and key flags are checked by one list
            // comparison.
            names.add(column.getName().toLowerCase() + (column.isKey ? "*" : ""));
        }
        assertEquals(List.of("id*", "name", "amount", "created"), names);
        // The CURRENCY column is reported as DECIMAL.
        assertEquals(Types.DECIMAL, columns[2].dataType);
        assertTrue(d.getConnectionHelper() instanceof AccessConnectionHelper);
    }

    @Test
    void copiesAndUpsertsTables() throws Exception {
        String file = database("CREATE TABLE orders(id LONG PRIMARY KEY, name TEXT(50), amount CURRENCY, created DATETIME)",
            "INSERT INTO orders VALUES (1, 'old', 1, #2021-01-01#)", "INSERT INTO orders VALUES (2, 'keep', 2, #2021-01-02#)");
        AccessDialect d = dialect(file, true);
        // The brackets are dropped from the returned name. With the flag true, the copy is an
        // empty table with the same columns.
        QueryTerm copy = d.copyTable(term("[orders]"), term("[orders_tmp]"), true, new TableDiffOptions());
        assertEquals("orders_tmp", copy.getName());
        assertEquals(List.of(), run(d, "SELECT * FROM orders_tmp"));
        run(d, "INSERT INTO orders_tmp VALUES (1, 'new', 10, #2021-02-03#)");
        // Copying again onto the existing table with the flag true leaves it empty. With the flag
        // false, the same copy throws.
        d.copyTable(term("orders"), term("orders_tmp"), true, new TableDiffOptions());
        assertEquals(List.of(), run(d, "SELECT * FROM orders_tmp"));
        assertThrows(Exception.class, () -> d.copyTable(term("orders"), term("orders_tmp"), false, new TableDiffOptions()));

        run(d, "INSERT INTO orders_tmp VALUES (1, 'new', 10, #2021-02-03#)");
        run(d, "INSERT INTO orders_tmp VALUES (3, 'added', 30, #2022-01-01#)");
        // The merge updates row 1, keeps row 2 and adds row 3. The test then reopens the file to
        // read what was stored.
        d.updateTable(term("orders_tmp"), term("orders"), new TableDiffOptions());
        d.connection.getConnection().close();
        AccessDialect reopened = dialect(file, true);
        List<String> rows = new ArrayList<String>();
        for (Object[] row : (List<Object[]>) run(reopened, "SELECT id, name FROM orders ORDER BY id")) {
            rows.add(row[0] + "|" + row[1]);
        }
        assertEquals(List.of("1|new", "2|keep", "3|added"), rows);
    }

    @Test
    void connectionUrlNeedsDriverAndDbq() throws Exception {
        // Each message names the part that is missing: the Driver entry or the DBQ entry.
        assertEquals("You must provide a driver to connect access.",
            assertThrows(CatalogException.class, () -> dialect(dir.resolve("x.accdb").toString(), false).getCatalogs2()).getMessage());
        assertEquals("You must provide a DBQ to connect access.",
            assertThrows(CatalogException.class, () -> dialect("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb, *.accdb)}").getCatalogs2()).getMessage());
    }

    @Test
    void convertsValuesAndReadsIdentity() throws Exception {
        AccessDialect d = dialect(database("CREATE TABLE t(id COUNTER PRIMARY KEY, v TEXT(10))", "INSERT INTO t(v) VALUES ('a')"), true);
        // A timestamp from the year 1700 throws with mode 0 and becomes null with mode 1. A recent
        // one comes back as the same instance.
        Timestamp old = Timestamp.valueOf("1700-06-01 00:00:00");
        assertThrows(ConversionException.class, () -> d.convertValue(old, Types.TIMESTAMP, 0));
        assertNull(d.convertValue(old, Types.TIMESTAMP, 1));
        Timestamp recent = Timestamp.valueOf("2020-06-01 00:00:00");
        assertSame(recent, d.convertValue(recent, Types.TIMESTAMP, 0));

        String identity = d.getIdentityQuery("id", null, null, "t");
        assertEquals("SELECT @@Identity AS id", identity);
        run(d, "INSERT INTO t(v) VALUES ('b')");
        // A second insert into the COUNTER column makes the identity query return 2.
        assertEquals(2, ((Number) ((List<Object[]>) run(d, identity)).get(0)[0]).intValue());
    }

    @Test
    void reportsTypesAndDisabledAlterations() throws Exception {
        AccessDialect d = dialect(database("CREATE TABLE t(id LONG)"), true);
        // The dialect reports 16 type entries. NUMERIC, BIT and REAL map to DECIMAL, BOOLEAN and
        // FLOAT.
        assertEquals(16, d.getTypeInfo().size());
        assertEquals(Types.DECIMAL, d.mapType(Types.NUMERIC));
        assertEquals(Types.BOOLEAN, d.mapType(Types.BIT));
        assertEquals(Types.FLOAT, d.mapType(Types.REAL));

        List<String> reports = new ArrayList<String>();
        // Collects every message logged by the JdbcDialect logger. The handler is removed in
        // finally, so later tests do not feed it.
        Handler handler = new Handler() {
            public void publish(LogRecord record) { reports.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger(JdbcDialect.class.getName()).addHandler(handler);
        TableDiffOptions options = new TableDiffOptions();
        options.flags = 0x31;
        options.backupMode = 1;
        ColumnInfo note = new ColumnInfo("note");
        note.dataType = Types.VARCHAR;
        note.size = 1000;
        try {
            // A VARCHAR of size 1000 becomes LONGTEXT.
            assertEquals("LONGTEXT", d.prepareColumnDefinition(new TableChange(note), term("t"), options).typeName);
        } finally {
            Logger.getLogger(JdbcDialect.class.getName()).removeHandler(handler);
        }
        // Three reports are logged, the first about type alteration being disabled. The flags and
        // backupMode of the options remain unchanged.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("Dialect:Access: The column type alteration is disabled."), reports.get(0));
        assertEquals(0x31, options.flags);
        assertEquals(1, options.backupMode);
    }
}
