/*
 * Checks that a jar loaded from a path, a File or a byte array exposes its manifest as editable
 * text. Writing the jar chunk by chunk into a ByteChunkSink must use the edited manifest and copy
 * every other entry. Editing during a write is refused, and reset clears the loaded state so a
 * later write fails.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarManifestReaderTest {

    /**
     * Collects every chunk in memory and records the end-of-stream flag, so a test can rebuild the
     * jar file and check that the writer signalled completion.
     */
    static class BufferSink implements ByteChunkSink {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean ended;

        public void setEndOfStream(boolean endOfStream) {
            ended = endOfStream;
        }

        public void flush() {
        }

        public void writeChunk(byte[] buffer, int count) throws ArchiveException {
            bytes.write(buffer, 0, count);
        }
    }

    /**
     * Builds a jar with a manifest, one file entry and one empty directory entry, so the copy can
     * be checked for file content and for directory entries.
     */
    private static Path writeJar(Path dir) throws Exception {
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Main-Class", "a.Old");
        Path jar = dir.resolve("in.jar");
        try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(Files.newOutputStream(jar), manifest)) {
            out.putNextEntry(new java.util.jar.JarEntry("a/data.txt"));
            out.write("hello archive".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.jar.JarEntry("b/"));
        }
        return jar;
    }

    @Test
    void readsManifestAndCopiesWithNewOne(@TempDir Path dir) throws Exception {
        Path jar = writeJar(dir);
        JarManifestReader reader = new JarManifestReader(jar.toString(), null);
        reader.load();
        assertTrue(reader.getManifestText().contains("Main-Class: a.Old"), reader.getManifestText());

        reader.setManifestText("Manifest-Version: 1.0\r\nMain-Class: b.New\r\n\r\n");
        BufferSink sink = new BufferSink();
        reader.writeTo(sink);
        // The writer must set end of stream before returning, or the sink cannot tell that the
        // archive is complete.
        assertTrue(sink.ended);
        Path copy = dir.resolve("out.jar");
        Files.write(copy, sink.bytes.toByteArray());
        try (java.util.jar.JarFile file = new java.util.jar.JarFile(copy.toFile())) {
            assertEquals("b.New", file.getManifest().getMainAttributes().getValue("Main-Class"));
            assertEquals("hello archive", new String(file.getInputStream(file.getEntry("a/data.txt")).readAllBytes(), StandardCharsets.UTF_8));
            assertNotNull(file.getEntry("b/"));
            // Three entries (the manifest, a/data.txt and b/) show that nothing was dropped or
            // duplicated.
            assertEquals(3, file.size());
        }
    }

    @Test
    void busyAndBadInputFail(@TempDir Path dir) throws Exception {
        JarManifestReader reader = new JarManifestReader(writeJar(dir).toFile(), null);
        reader.load();
        // Changing the manifest from inside writeChunk makes an edit arrive while a write is in
        // progress, which is refused with error code 125.
        ArchiveException busy = assertThrows(ArchiveException.class, () -> reader.writeTo(new BufferSink() {
            public void writeChunk(byte[] buffer, int count) throws ArchiveException {
                reader.setManifestText("Manifest-Version: 1.0\r\n");
            }
        }));
        assertEquals(125, busy.getCode());
        // reset empties the manifest text and the loaded archive, so writing afterwards fails.
        reader.reset();
        assertEquals("", reader.getManifestText());
        assertThrows(ArchiveException.class, () -> reader.writeTo(new BufferSink()));
        // Bytes that are not a zip archive fail at load, not at write.
        assertThrows(ArchiveException.class, () -> new JarManifestReader("not a zip".getBytes(), null).load());
    }
}
