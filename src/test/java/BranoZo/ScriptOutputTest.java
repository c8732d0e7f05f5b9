package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptOutputTest {

    private static Row row(String... pairs) {
        Row row = new Row();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addValue(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    void jsonWriterWritesOneDocument() throws Exception {
        ExecutionContext ctx = new ExecutionContext();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ctx.output = out;
        ctx.getInput().set("rss:title", "Sales");
        Row headers = ctx.getOrCreateItem("_httpheaders");
        JsonWriter writer = new JsonWriter();
        writer.writeStart(ctx);
        writer.writeRecord(ctx, row("id", "1", "name", "A \"q\" </x>\n\u0001", "tags", "x", "tags", "y", "rss:link", "L"));
        assertEquals("{\"items\":[{\"id\":\"1\",\"name\":\"A \\\"q\\\" <\\/x>\\n\\u0001\",\"tags\":[\"x\",\"y\"],\"rss:link\":\"L\"}", out.toString(StandardCharsets.UTF_8));
        writer.writeRecord(ctx, row("id", "2"));
        writer.writeEnd(ctx);
        assertEquals("attachment; filename=Sales.json", headers.getValue("Content-Disposition"));
        assertTrue(out.toString(StandardCharsets.UTF_8).endsWith(",\n{\"id\":\"2\"}]}"));

        ExecutionContext chosen = new ExecutionContext();
        chosen.output = new ByteArrayOutputStream();
        chosen.flags = "ex_non_rss";
        chosen.getInput().set("odata:jsonarrayname", "value");
        HashMap<String, String> selected = new HashMap<String, String>();
        selected.put("id", "");
        selected.put("missing", "");
        chosen.getInput().setSelectedColumns(selected);
        JsonWriter columns = new JsonWriter();
        columns.setColumns("id AS Key, name, missing");
        columns.writeStart(chosen);
        columns.writeRecord(chosen, row("id", "1", "name", "A"));
        columns.writeEnd(chosen);
        assertEquals("{\"value\":[{\"Key\":\"1\",\"missing\":null}]}", chosen.output.toString());
        chosen.getInput().set("rss:title", "a\"b;\r\nc");
        Row chosenHeaders = chosen.getOrCreateItem("_httpheaders");
        columns.writeStart(chosen);
        assertEquals("attachment; filename=a_b___c.json", chosenHeaders.getValue("Content-Disposition"));

        ExecutionContext prefixed = new ExecutionContext();
        prefixed.output = new ByteArrayOutputStream();
        JsonWriter alias = new JsonWriter();
        alias.setColumns("rss:link AS link, id");
        alias.writeStart(prefixed);
        alias.writeRecord(prefixed, row("rss:link", "L", "id", "1"));
        alias.writeEnd(prefixed);
        assertEquals("{\"items\":[{\"link\":\"L\",\"id\":\"1\"}]}", prefixed.output.toString());
    }

    @Test
    void jsonpRowWriterWritesArraysInTheCallback() throws Exception {
        ExecutionContext ctx = new ExecutionContext();
        ctx.output = new ByteArrayOutputStream();
        ctx.request.callback = "callback";
        JsonpRowWriter writer = new JsonpRowWriter();
        writer.setColumns("*");
        writer.writeStart(ctx);
        writer.writeRecord(ctx, row("id", "1", "name", "a"));
        writer.writeRecord(ctx, row("id", "2", "name", "b"));
        writer.writeEnd(ctx);
        assertEquals("callback({\"data\":[[\"1\",\"a\"],[\"2\",\"b\"]]})", ctx.output.toString());
        ctx.request.callback = "alert(1);cb";
        assertThrows(CatalogException.class, () -> new JsonpRowWriter().writeStart(ctx));
    }

    @Test
    void loggerWritesRowsToTheLogTable() throws Exception {
        List<Row> rows = new ArrayList<Row>();
        List<String> tables = new ArrayList<String>();
        DataProviderLogger logger = new DataProviderLogger((table, row, options) -> { tables.add(table); rows.add(row); });
        LogSettings.logTable = "Log";
        try {
            logger.logEntry("a\\b", "info", "hello");
            logger.log("info", "");
            logger.logError("s", "head", new SilentException("quiet"));
            assertEquals(1, rows.size());
            assertEquals("~/a/b", rows.get(0).getValue("script"));
            assertEquals("hello", rows.get(0).getValue("message"));
            assertEquals("true", rows.get(0).getValue("skipjul"));
            assertTrue(rows.get(0).getValue("timestamp").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
            assertEquals(List.of("Log"), tables);

            Element element = new Element("map", 9);
            element.document = new ScriptFragment("s", "/x/s.rsb");
            logger.logError("/s", "head", new MapException("map", "bad map", element));
            assertEquals("~/s", rows.get(1).getValue("script"));
            assertEquals("head \nmap: bad map \nline 9 in /x/s.rsb", rows.get(1).getValue("message"));
            assertEquals("debug", rows.get(2).getValue("type"));

            logger.logException("head", new Exception("outer", new CatalogException("E7", "inner")));
            assertTrue(rows.get(3).getValue("message").startsWith("head \njava.lang.Exception: outer"));
            String trace = rows.get(4).getValue("message");
            assertTrue(trace.startsWith("StackTrace: java.lang.Exception: outer"), trace);
            assertTrue(trace.contains("InnerException: inner"), trace);
            logger.logException(null, new CatalogException("E7", "coded"));
            assertEquals("E7: coded", rows.get(5).getValue("message"));
        } finally {
            LogSettings.logTable = null;
        }
    }
}
