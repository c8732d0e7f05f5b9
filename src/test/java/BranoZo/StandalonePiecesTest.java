/*
 * Checks standalone helpers one at a time: a path tokenizer, a Blob wrapper that caps the readable
 * length, a class loader cached by normalized path that looks in its jar before its parent, a
 * prefix filter over a table batch, and a LocalDateTime cast chosen by SQL type. The inputs come
 * from the JDK itself, such as SerialBlob and a jar written to a temporary folder.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandalonePiecesTest {

    /**
     * Empty class whose bytecode is copied into a jar, so that the loader under test can define a
     * second, separate copy of it.
     */
    public static class Probe {
    }

    @Test
    void pathTokenizerSplitsSegments() {
        PathTokenizer tokenizer = new PathTokenizer();
        // Before any path is set, the tokenizer yields null rather than throwing.
        assertNull(tokenizer.nextToken());
        // Quoted bracket segments come out bare (c), numeric ones keep their brackets ([0]), and a
        // double dot is a token of its own.
        tokenizer.setPath("a.b['c'][0]..d");
        List<String> tokens = new ArrayList<String>();
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
        assertEquals(List.of("a", "b", "c", "[0]", "..", "d"), tokens);
        assertNull(tokenizer.nextToken());
    }

    @Test
    void limitedBlobCapsBytes() throws Exception {
        LimitedBlob blob = new LimitedBlob(new SerialBlob("0123456789".getBytes(StandardCharsets.US_ASCII)), 4);
        // The cap of 4 bounds both the length and the stream, although the wrapped blob holds ten
        // bytes.
        assertEquals(4, blob.length());
        try (InputStream in = blob.getBinaryStream()) {
            assertEquals("0123", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        assertEquals("012", new String(blob.getBytes(1, 3), StandardCharsets.US_ASCII));
        // Positions are 1-based, so asking for three bytes from position 4 yields only the one
        // byte left under the cap.
        assertEquals("3", new String(blob.getBytes(4, 3), StandardCharsets.US_ASCII));
        assertThrows(SQLException.class, () -> blob.position(new byte[] {1}, 1));
        assertThrows(SQLException.class, () -> blob.setBytes(1, new byte[] {1}));
    }

    @Test
    void classLoaderIsCachedAndChildFirst(@TempDir Path dir) throws Exception {
        String name = Probe.class.getName();
        Path jar = dir.resolve("probe.jar");
        try (InputStream in = Probe.class.getResourceAsStream("StandalonePiecesTest$Probe.class");
             java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new java.util.jar.JarEntry(name.replace('.', '/') + ".class"));
            in.transferTo(out);
        }
        CachingUrlClassLoader loader = CachingUrlClassLoader.forPath(jar.toString());
        // A path that goes through x/.. resolves to the same file and gets the cached loader, so
        // the cache key is the normalized path.
        assertSame(loader, CachingUrlClassLoader.forPath(dir.resolve("x/../probe.jar").toString()));
        Class<?> loaded = loader.loadClass(name);
        assertSame(loader, loaded.getClassLoader());
        // The class from the jar differs from the one on the test classpath, which shows the jar
        // is searched first, while java.lang.String still comes from the parent.
        assertNotSame(Probe.class, loaded);
        assertSame(String.class, loader.loadClass("java.lang.String"));
    }

    @Test
    void prefixFilterLeavesOtherTables() throws Exception {
        TableBatch batch = new TableBatch(new TableInfo[] {new TableInfo("sys_x"), new TableInfo("Orders"), new TableInfo("tmp_y")});
        PrefixExclusionFilter filter = new PrefixExclusionFilter();
        // With no prefixes set, nothing is filtered out.
        filter.apply(batch);
        assertEquals(3, batch.filteredTables.length);
        filter.setPrefixes(new String[] {"sys_", "tmp_"});
        filter.apply(batch);
        assertEquals(1, batch.filteredTables.length);
        assertEquals("Orders", batch.filteredTables[0].getName());
    }

    @Test
    void localDateTimeCastByColumnType() throws Exception {
        LocalDateTime value = LocalDateTime.of(2024, 1, 2, 3, 4, 5);
        ColumnDefinition column = new ColumnDefinition();
        // Putting UTC on the column makes the expected Timestamp instant equal to the local value
        // read as UTC.
        column.timeZone = TimeZone.getTimeZone("UTC");
        assertEquals("2024-01-02T03:04:05", new LocalDateTimeCast(false, Types.VARCHAR).cast(value, column));
        Timestamp ts = (Timestamp) new LocalDateTimeCast(false, Types.TIMESTAMP).cast(value, column);
        assertEquals(value.toInstant(java.time.ZoneOffset.UTC), ts.toInstant());
        // With true as the first argument, the value is returned as is. A null passes even for
        // INTEGER, while a non-null value for INTEGER throws.
        assertSame(value, new LocalDateTimeCast(true, Types.TIMESTAMP).cast(value, column));
        assertNull(new LocalDateTimeCast(false, Types.INTEGER).cast(null, column));
        assertThrows(EngineException.class, () -> new LocalDateTimeCast(false, Types.INTEGER).cast(value, column));
    }
}
