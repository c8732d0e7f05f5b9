/*
 * Covers the remoting drivers and their messages. Each driver is built from settings read off a
 * JDBC connection whose CacheConnection points at a shared in-memory SQLite database, so tables
 * created through the test's own connection are visible to the driver. The Kafka, Sybase and
 * Dynamics tests check the options set by checkConnection, SQL generation, column metadata and
 * refused operations. The last test switches the global message language and then restores it.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class RemotingDriversTest {

    /**
     * Connects with basic auth and the given CacheConnection, and returns the connection's
     * settings cast to ConnectionSettings2 for the driver constructors.
     */
    private static ConnectionSettings2 settings(String connection) throws Exception {
        Properties props = new Properties();
        props.setProperty("CacheConnection", connection);
        try (Connection c = DriverManager.getConnection("jdbc:anaplan:AuthScheme=Basic", props)) {
            return (ConnectionSettings2) c.unwrap(Properties2.class);
        }
    }

    @Test
    void kafkaAllowsAlterAndProjectsTopicColumns() throws Exception {
        String url = "jdbc:sqlite:file:kafka?mode=memory&cache=shared";
        // A shared-cache in-memory SQLite database exists only while a connection holds it, so the
        // driver is used inside this try block.
        try (Connection db = DriverManager.getConnection(url); Statement s = db.createStatement()) {
            s.execute("CREATE TABLE orders(\"Partition\" INT, \"Offset\" BIGINT, \"Timestamp\" TEXT, \"Key\" TEXT, \"Value\" TEXT)");
            s.execute("INSERT INTO orders VALUES (0, 2, 't', 'k2', 'v2'), (0, 1, 't', 'k1', 'v1')");
            ApacheKafkaDriver kafka = new ApacheKafkaDriver(settings(url));
            kafka.checkConnection();
            assertTrue(kafka.options.allowAlter);
            assertEquals(4, kafka.options.supportedStatements.length);
            assertEquals("ALTER", kafka.options.supportedStatements[3]);
            assertFalse(kafka.options.strictMode);
            assertTrue(kafka.options.supportsDdl);

            SelectQuery inner = new SelectQuery(null);
            inner.getOrderBy().add(new ExpressionContext(new ColumnExpression("Offset"), Metadata.Asc, false, false));
            SelectQuery select = new SelectQuery(null);
            select.setTableSource(QueryTerm.builder(null, null, "[orders]").setNestedQuery(inner).build());
            // With no columns given, Key and Value are selected. The nested query's ORDER BY is
            // not emitted, but its sort column Offset is appended after them.
            String sql = kafka.toSql(select);
            assertEquals("SELECT \"Key\", \"Value\", \"Offset\" FROM \"orders\"", sql);
            List<String> rows = new ArrayList<String>();
            // Sorting by the third column puts offset 1 first, so the rows read k1v11, then k2v22.
            try (ResultSet rs = s.executeQuery(sql + " ORDER BY 3")) {
                while (rs.next()) {
                    rows.add(rs.getString(1) + rs.getString(2) + rs.getLong(3));
                }
            }
            assertEquals(List.of("k1v11", "k2v22"), rows);

            SelectQuery plain = new SelectQuery(null);
            plain.setTableSource(QueryTerm.builder(null, null, "[orders]").build());
            plain.getColumns().add(new ColumnExpression("Key"));
            assertEquals("SELECT \"Key\" FROM \"orders\"", kafka.toSql(plain));
            plain.setCriteria(new BinaryCondition(new ColumnExpression("Key"), Operator.EQUAL, new TypedValue(java.sql.Types.VARCHAR, "k")));
            // A WHERE condition cannot be translated for this driver and raises a
            // CatalogException.
            assertThrows(CatalogException.class, () -> kafka.toSql(plain));

            TableDiffOptions options = new TableDiffOptions();
            options.flags = 0x3f;
            // configureColumn returns options whose flags keep only the low two bits, so 0x3f
            // becomes 0x3, while the next line shows the passed object still holds 0x3f.
            assertEquals(0x3, kafka.configureColumn(null, select.getTableSource(), options).flags);
            assertEquals(0x3f, options.flags);
        }
        assertTrue(ApacheKafkaDriver.isKafkaUrl("jdbc:kafka:Server=x"));
        // An empty URL is not a Kafka URL.
        assertFalse(ApacheKafkaDriver.isKafkaUrl(""));
    }

    @Test
    void sybaseMarksUnsignedColumns() throws Exception {
        String url = "jdbc:sqlite:file:sybase?mode=memory&cache=shared";
        try (Connection db = DriverManager.getConnection(url); Statement s = db.createStatement()) {
            // The table has three UNSIGNED types, a TINYINT and a plain INT; describe flags the
            // first four as unsigned and only the INT as signed.
            s.execute("CREATE TABLE nums(a UNSIGNED BIGINT, b UNSIGNED INT, c UNSIGNED INTEGER, d TINYINT, e INT)");
            List<String> unsigned = new ArrayList<String>();
            for (ColumnInfo column : new SybaseDriver(settings(url)).describe(null, null, "nums", null)) {
                unsigned.add(column.getName() + column.isUnsigned);
            }
            assertEquals(List.of("atrue", "btrue", "ctrue", "dtrue", "efalse"), unsigned);
        }
        assertTrue(SybaseDriver.isSybase("jdbc:sybase:Tds:host"));
        // A null URL counts as not Sybase rather than failing.
        assertFalse(SybaseDriver.isSybase(null));
        assertFalse(SybaseDriver.isSybase("jdbc:sqlite:x"));
    }

    @Test
    void dynamicsSetsProviderOptionsAndStrictBaseRefusesAlter() throws Exception {
        Dynamics365Provider dynamics = new Dynamics365Provider(settings("jdbc:sqlite:file:dynamics?mode=memory&cache=shared"));
        dynamics.checkConnection();
        assertTrue(dynamics.options.providerSpecific);
        TableDiffOptions options = new TableDiffOptions();
        options.flags = 0x20;
        // configureColumn refuses flag 0x20 on the Dynamics provider with this message.
        assertEquals("This operation is not supported.",
            assertThrows(CatalogException.class, () -> dynamics.configureColumn(null, null, options)).getMessage());
        assertTrue(Dynamics365Provider.isDynamics365Driver("com.example.Dynamics365Driver"));
        assertFalse(Dynamics365Provider.isDynamics365Driver(""));
        // An empty CacheConnection gives the driver no database, so describe fails with a
        // CatalogException.
        assertThrows(CatalogException.class, () -> new SybaseDriver(settings("")).describe(null, null, "t", null));
    }

    @Test
    void remotingMessagesTranslateInTheTablesLanguage() {
        // MessageFormatter.language is static and shared, so its value is saved here and restored
        // in finally, leaving other tests unaffected.
        String language = MessageFormatter.language;
        try {
            MessageFormatter.language = MessageFormatter.LANGUAGE;
            // With the table's language, the template is translated first and then filled in, so
            // {0} running on port {1}. becomes Srv remoting server is running on port 3306, with
            // the port printed without grouping.
            assertEquals("Srv remoting server is running on port 3306.", RemotingMessages.format("{0} running on port {1}.", "Srv", 3306));
            assertEquals("The DSN 'd1' does not exist.", RemotingMessages.format("The DSN '{0}' does not exist.", "d1"));
            // createException translates its message too, turning This operation into The
            // operation.
            assertEquals("The operation is not supported.", RemotingMessages.createException("This operation is not supported.", null).getMessage());
            assertEquals("Srv remoting server is running on port 1.", RemotingMessages.messageBuilder("{0} running on port {1}.", "Srv", 1).getMessage());
            MessageFormatter.language = "en";
            // With en, the template is used as written.
            assertEquals("Srv running on port 3306.", RemotingMessages.format("{0} running on port {1}.", "Srv", 3306));
        } finally {
            MessageFormatter.language = language;
        }
    }
}
