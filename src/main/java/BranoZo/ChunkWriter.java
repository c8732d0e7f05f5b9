package BranoZo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a CSV export as its chunks arrive: a record may span chunks, and so may a UTF-8
 * character. Fields are separated by commas and may be quoted, with "" for a quote. The first line
 * is the export's header: a tabular export names its columns from it; otherwise the columns are
 * named in the export's column order. Each record goes as a row to the context's "pagereader".
 */
public class ChunkWriter {

	private final PageReader reader;
	private final HashMap columnIndex;
	private final boolean tabular;
	private final int pageSize;
	private final ByteArrayOutputStream record = new ByteArrayOutputStream();
	private boolean quoted;
	private String[] header;
	private int written;

	public ChunkWriter(ExecutionContext context, HashMap columnIndex, int tabular, int pageSize) {
		this.reader = (PageReader) context.get("pagereader");
		this.columnIndex = columnIndex;
		this.tabular = tabular == 1;
		this.pageSize = pageSize;
	}

	/**
	 * Takes the next bytes of the file.
	 */
	void write(byte[] data, int offset, int length) throws CatalogException {
		for (int i = offset; i < offset + length && !isDone(); i++) {
			byte b = data[i];
			if (b == '"') {
				quoted = !quoted;
			}
			if (b == '\n' && !quoted) {
				endRecord();
			} else {
				record.write(b);
			}
		}
	}

	/**
	 * Ends the file: the last record, then no more rows.
	 */
	void finish() throws CatalogException {
		if (record.size() > 0 && !isDone()) {
			endRecord();
		}
		reader.close();
	}

	/**
	 * Whether the statement needs no more rows: it has its page size, or the reader is closed.
	 */
	public boolean isDone() {
		return (pageSize >= 0 && written >= pageSize) || reader.isClosed();
	}

	private void endRecord() throws CatalogException {
		String line = record.toString(StandardCharsets.UTF_8);
		record.reset();
		line = line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
		String[] fields = parse(line);
		if (header == null) {
			header = tabular ? fields : namesInOrder();
			return;
		}
		Row row = new Row();
		for (int i = 0; i < fields.length && i < header.length; i++) {
			row.set(header[i], fields[i]);
		}
		reader.add(row);
		written++;
	}

	private String[] namesInOrder() {
		String[] names = new String[columnIndex.size()];
		for (Object name : columnIndex.keySet()) {
			names[(Integer) columnIndex.get(name)] = (String) name;
		}
		return names;
	}

	private static String[] parse(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"' && inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append('"');
				i++;
			} else if (c == '"') {
				inQuotes = !inQuotes;
			} else if (c == ',' && !inQuotes) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[0]);
	}
}
