/*
 * Parses a zip archive into JarEntry objects and writes a copy of it, entry by entry, to a
 * ByteChunkSink as one chunk. load must succeed first. It keeps the whole archive in source and a
 * copy of each central directory record in directory, and every later offset is read from those
 * two. writeTo assembles the output in out and central and calls processEntry once per entry. By
 * default processEntry copies the stored bytes unchanged, and copyEntry can write new text in
 * their place.
 */
package BranoZo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Reads a zip archive (its container: a byte[], a File or a path) into entries, and writes a copy
 * of it, entry by entry, to a ByteChunkSink.
 */
public class ArchiveReader {

	/**
	 * The frame the archive came in; JarManifestReader sets it.
	 */
	protected Frame frame;

	/**
	 * 0 idle, 1 loaded, 2 busy.
	 */
	protected int state = 0;

	protected boolean closed = true;

	protected Vector<JarEntry> entries = new Vector<JarEntry>();

	protected ArchiveDirectory directory;

	private final Object container;
	private Charset charset = StandardCharsets.UTF_8;
	private byte[] source;
	/**
	 * Non-null only while writeTo runs, so writeEntry, and with it processEntry and copyEntry,
	 * works only from inside writeTo.
	 */
	private ByteArrayOutputStream out;
	private ByteArrayOutputStream central;

	public ArchiveReader(Object container, Object useFrame) {
		this.container = container;
	}

	public void setEncoding(String charsetName) {
		charset = Charset.forName(charsetName);
	}

	protected void fail(int code, String message) throws ArchiveException {
		throw new ArchiveException(code, message);
	}

	protected void handleError(IOException e) throws ArchiveException {
		fail(126, "I/O error: " + e.getMessage());
	}

	protected String convert(String value) {
		return value == null ? "" : value;
	}

	/**
	 * load takes the last element of entries as the new entry, so an override must append exactly
	 * one.
	 */
	protected void addEntry() {
		entries.add(new JarEntry());
	}

	public void load() throws ArchiveException {
		// The finally block below drops state back to 0 when loading fails, so a failed load does
		// not leave the reader busy.
		if (state == 2) {
			fail(125, "Component is busy.");
		}
		state = 2;
		try {
			source = container instanceof byte[] ? (byte[]) container : Files.readAllBytes(Paths.get(container.toString()));
			ByteBuffer buf = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
			// The end record is at least 22 bytes, so the search starts at the last place it fits
			// and walks back past any trailing bytes until its signature matches.
			int end = source.length - 22;
			while (end >= 0 && buf.getInt(end) != 0x06054b50) {
				end--;
			}
			if (end < 0) {
				fail(121, "The file is not an archive.");
			}
			entries.clear();
			directory = new ArchiveDirectory();
			// The end record's layout matches the one writeTo builds: the entry count at offset 10
			// and the directory's start at offset 16.
			int pos = buf.getInt(end + 16);
			for (int i = 0, count = buf.getShort(end + 10) & 0xffff; i < count; i++) {
				if (pos < 0 || pos + 46 > end || buf.getInt(pos) != 0x02014b50) {
					fail(122, "The archive directory is corrupt.");
				}
				// A record is 46 fixed bytes plus three variable lengths read at offsets 28, 30
				// and 32. A record naming "a.txt" with nothing else is 46 + 5 = 51 bytes.
				int length = 46 + (buf.getShort(pos + 28) & 0xffff) + (buf.getShort(pos + 30) & 0xffff) + (buf.getShort(pos + 32) & 0xffff);
				directory.add(Arrays.copyOfRange(source, pos, pos + length));
				ArchiveDirectory.Entry record = directory.entryAt(i);
				addEntry();
				JarEntry entry = entries.lastElement();
				// A set 0x800 flag bit at offset 8 makes the name decode as UTF-8; otherwise the
				// chosen charset decodes it.
				entry.fileName = new String(record.getRawName(), (record.field(8) & 0x800) != 0 ? StandardCharsets.UTF_8 : charset);
				entry.attributes = record.field(38);
				entry.charset = charset;
				entry.data = inflate(record.field(10) & 0xffff, dataStart(i), record.field(20), record.field(24));
				pos += length;
			}
			closed = false;
			state = 1;
		} catch (IOException e) {
			handleError(e);
		} finally {
			if (state == 2) {
				state = 0;
			}
		}
	}

	/**
	 * Writes a copy of the archive to the sink, running processEntry over every entry.
	 */
	public void writeTo(ByteChunkSink sink) throws ArchiveException {
		if (closed) {
			fail(123, "No archive is loaded.");
		}
		state = 2;
		out = new ByteArrayOutputStream();
		central = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < entries.size(); i++) {
				processEntry(i);
			}
			ByteBuffer end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
			// The end record repeats the entry count and gives the directory's size before this
			// record is added. It also gives out's size, which is where the directory starts once
			// appended. For example, 120 bytes of headers and data plus 110 bytes of records give
			// offset 120 and 252 bytes in all.
			end.putInt(0x06054b50).putInt(0).putShort((short) entries.size()).putShort((short) entries.size())
				.putInt(central.size()).putInt(out.size()).putShort((short) 0);
			central.write(end.array());
			central.writeTo(out);
			sink.writeChunk(out.toByteArray(), out.size());
			sink.flush();
			sink.setEndOfStream(true);
		} catch (IOException e) {
			handleError(e);
		} finally {
			// State returns to 1 even after a failure, because writing never changes source or
			// directory.
			out = null;
			central = null;
			state = 1;
		}
	}

	/**
	 * Copies the entry as it is to the output.
	 */
	protected void processEntry(int index) throws ArchiveException {
		if (closed) {
			fail(123, "No archive is loaded.");
		}
		if (index < 0 || index >= entries.size()) {
			fail(124, "Invalid entry index: " + index);
		}
		ArchiveDirectory.Entry record = directory.entryAt(index);
		int start = dataStart(index);
		try {
			writeEntry(index, record.field(10) & 0xffff, record.field(16), Arrays.copyOfRange(source, start, start + record.field(20)),
				record.field(24), record.getRawName(), record.field(38));
		} catch (IOException e) {
			handleError(e);
		}
	}

	/**
	 * Writes the entry with newContent, deflated in the set encoding, as its data.
	 */
	protected void copyEntry(String oldContent, String newContent, long localHeaderOffset, byte[] rawName, int index, int attributes) throws IOException {
		byte[] data = newContent.getBytes(charset);
		CRC32 crc = new CRC32();
		crc.update(data);
		// Passing true gives raw deflate data with no zlib header, which matches the method 8
		// written below and the raw Inflater in inflate.
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		while (!deflater.finished()) {
			packed.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		writeEntry(index, 8, (int) crc.getValue(), packed.toByteArray(), data.length, rawName, attributes);
	}

	public void reset() throws ArchiveException {
		if (state == 2) {
			fail(125, "Component is busy.");
		}
		entries.clear();
		directory = null;
		source = null;
		closed = true;
		state = 0;
		charset = StandardCharsets.UTF_8;
	}

	private int dataStart(int index) {
		ByteBuffer buf = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
		// A local header has 30 fixed bytes, then the name and the extra field, whose lengths
		// writeEntry stores at 26 and 28. A header at 0 with a 5-byte name and no extra field has
		// its data at 35.
		int local = (int) directory.offsetOf(index);
		return local + 30 + (buf.getShort(local + 26) & 0xffff) + (buf.getShort(local + 28) & 0xffff);
	}

	private byte[] inflate(int method, int start, int size, int length) throws ArchiveException {
		if (method == 0) {
			return Arrays.copyOfRange(source, start, start + size);
		}
		if (method != 8) {
			fail(127, "Unsupported compression method: " + method);
		}
		Inflater inflater = new Inflater(true);
		inflater.setInput(source, start, size);
		byte[] data = new byte[length];
		try {
			inflater.inflate(data);
		} catch (DataFormatException e) {
			fail(122, "The archive entry is corrupt.");
		} finally {
			inflater.end();
		}
		return data;
	}

	/**
	 * Writes a local header (time, date and extra field from the source's), the data and the
	 * entry's central directory record.
	 */
	private void writeEntry(int index, int method, int crc, byte[] data, int length, byte[] rawName, int attributes) throws IOException {
		if (out == null) {
			throw new IOException("No output is open.");
		}
		ByteBuffer src = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
		int local = (int) directory.offsetOf(index);
		int extra = src.getShort(local + 28) & 0xffff;
		// The extra field is copied from the source's local header and located past the source's
		// own name length, while the name written is rawName.
		ByteBuffer header = ByteBuffer.allocate(30 + rawName.length + extra).order(ByteOrder.LITTLE_ENDIAN);
		header.putInt(0x04034b50).putShort(src.getShort(local + 4)).putShort((short) (src.getShort(local + 6) & ~8))
			.putShort((short) method).putInt(src.getInt(local + 10)).putInt(crc).putInt(data.length).putInt(length)
			.putShort((short) rawName.length).putShort((short) extra).put(rawName)
			.put(source, local + 30 + (src.getShort(local + 26) & 0xffff), extra);
		byte[] record = directory.entryAt(index).record.clone();
		ByteBuffer fields = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
		// The offset at 42 is out's size before the header is written, which is exactly where this
		// header lands. The flag bit cleared at 8 is the same one cleared in the local header
		// above.
		fields.putShort(8, (short) (fields.getShort(8) & ~8)).putShort(10, (short) method).putInt(16, crc).putInt(20, data.length).putInt(24, length).putInt(38, attributes).putInt(42, out.size());
		central.write(record);
		out.write(header.array());
		out.write(data);
	}
}
