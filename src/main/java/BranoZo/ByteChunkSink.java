/*
 * Sink that takes byte chunks as a buffer plus a count of bytes, with flush and an end-of-stream
 * marker.
 */
package BranoZo;

interface ByteChunkSink {

	void setEndOfStream(boolean endOfStream) throws ArchiveException;

	void flush() throws ArchiveException;

	void writeChunk(byte[] buffer, int count) throws ArchiveException;
}
