/*
 * Wraps an output stream in a BufferedOutputStream; the properties argument is not used.
 */
package BranoZo;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

final class StreamFactory {

	private StreamFactory() {
	}

	/**
	 * The stream, buffered.
	 */
	static OutputStream open(Properties2 properties, OutputStream target) {
		// Written data stays in the buffer until the stream is flushed or closed.
		return new BufferedOutputStream(target);
	}
}
