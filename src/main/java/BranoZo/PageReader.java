package BranoZo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The rows of a download on their way to the statement: the writer adds rows, waiting while the
 * reader holds its limit, and the statement reads them into the context's "_output" item.
 */
public class PageReader {

	private final Deque<Row> rows = new ArrayDeque<Row>();
	private int limit = Integer.MAX_VALUE;
	private boolean closed;

	public synchronized void setLimit(int limit) {
		this.limit = limit;
		notifyAll();
	}

	synchronized void add(Row row) throws CatalogException {
		while (rows.size() >= limit && !closed) {
			ConfigUtils.pause(this, 1000);
		}
		rows.add(row);
		notifyAll();
	}

	/**
	 * No more rows come.
	 */
	synchronized void close() {
		closed = true;
		notifyAll();
	}

	synchronized boolean isClosed() {
		return closed;
	}

	/**
	 * Whether a row is there to read, waiting for one until the writer ends.
	 */
	public synchronized boolean hasNext() throws CatalogException {
		while (rows.isEmpty() && !closed) {
			ConfigUtils.pause(this, 1000);
		}
		return !rows.isEmpty();
	}

	public synchronized void read(ExecutionContext context) throws CatalogException {
		if (!hasNext()) {
			throw ExceptionHelper.create("There are no more rows to read.");
		}
		context.getOrCreateItem("_output").getRows().add(rows.poll());
		notifyAll();
	}
}
