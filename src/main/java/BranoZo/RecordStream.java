package BranoZo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The stream a download writes into, handing the bytes to a ChunkWriter; closing it ends the file.
 */
public class RecordStream extends OutputStream {

	private final ChunkWriter writer;

	public RecordStream(ChunkWriter writer) {
		this.writer = writer;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		try {
			writer.write(data, offset, length);
		} catch (CatalogException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public void close() throws IOException {
		try {
			writer.finish();
		} catch (CatalogException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
