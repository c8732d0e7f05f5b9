/*
 * Runs a remote bulk export in phases that share instance fields. prepare starts the export task
 * and polls its details with a growing delay until the state is COMPLETE. If polling ends any
 * other way, it sends a cancel. It then stores the file id, chunk count, column index map, tabular
 * flag and page size. download uses those fields to fetch chunks in order into a stream that feeds
 * a ChunkWriter, so prepare must run first. fetchRows reads up to one page of rows and moves the
 * page provider to the next page.
 */
package BranoZo;

import java.io.OutputStream;
import java.util.HashMap;

public class BulkExportDownloader implements ExportStep {

	/**
	 * States in which polling keeps waiting; they are matched case-insensitively, and any other
	 * state that is not COMPLETE ends the export with an error.
	 */
	public static final String[] EXPORT_STATES = {"NOT_STARTED", "IN_PROGRESS"};

	/**
	 * Monitor used only by the pause between polls.
	 */
	private final Object lock = new Object();

	private String workspaceId;
	private String modelId;
	private String fileId;
	private int chunkCount;
	private HashMap columnIndexMap;
	private int tabular;
	private int pageSize;

	/*
	 * Starts the export operation.
	 */
	public void prepare(Properties2 properties, StatementNode statement, StepContext pageProvider) throws CatalogException {
		ExecutionContext context = pageProvider.getContext();
		QueryBlock query = statement.getQuery();
		String startOperation = "StartExport";
		String getDetailsOperation = "ExportTaskDetails";
		String cancelOperation = "CancelExport";

		TableInfo info = ExportViewProvider.resolveScope(context, properties, query);
		this.workspaceId = info.getProperty("other:workspaceid");
		this.modelId = info.getProperty("other:modelid");
		String exportId = info.getProperty("other:exportid");
		String exportType = info.getProperty("other:exporttype");

		// Starts the export and get the task id
		DataRecord exportOutput = ApiHelper.executeOperation(properties, startOperation, "WorkspaceId", this.workspaceId, "ModelId", this.modelId, "ExportId", exportId);
		String taskId = exportOutput.getValue("TaskId");

		// Waits for the operation to complete
		Clock clock = Clock.getInstance();
		long start = clock.now();
		// BulkTimeout is in minutes: the default of 25 gives 25 × 60 × 1000 = 1,500,000 ms. A
		// value of zero or less makes the first poll that does not see COMPLETE fail with the
		// timeout error.
		long timeout = properties.getInt("BulkTimeout", 25) * 60L * 1000L;
		int pollingInit = 5000;
		// The cap is never below the 5000 ms starting delay; by default it is 60000 ms.
		int pollingMax = Math.max(properties.getInt("BulkPollingInterval", 60000), pollingInit);

		boolean done = false;
		int pollingInterval = pollingInit;
		Exception errors = null;
		try {
			// Check export details for completion
			while (true) {
				DataRecord[] taskOutputs = ApiHelper.getAllWithFilter(properties, getDetailsOperation, ApiHelper.buildFilter("WorkspaceId", this.workspaceId, "ModelId", this.modelId, "ExportId", exportId, "TaskId", taskId));
				if (taskOutputs.length == 0) {
					throw ExceptionHelper.create("Operation failed. The specified task could not be found.");
				}

				DataRecord taskOutput = taskOutputs[0];
				String state = taskOutput.getValue("State");
				if (ConfigUtils.equalsIgnoreCase(state, "COMPLETE")) {
					this.fileId = taskOutput.getValue("ObjectId");
					done = true;
					break;
				}
				else if (!isTimedOut(start, timeout)) {
					throw ExceptionHelper.create("Operation failed. Timed out waiting for completion. Change the value of [BulkTimeout] to increase the timeout period.");
				}
				else if (ConfigUtils.inArray(EXPORT_STATES, state, true)) {
					// The delay doubles after each wait: 5000, 10000, 20000, 40000, then stays at
					// the 60000 cap by default.
					pollingInterval = waitAndGrowDelay(pollingInterval, pollingMax, context);
				}
				else {
					// done is set before throwing, so an unexpected state is not followed by a
					// cancel request.
					done = true;
					throw ExceptionHelper.create("Operation failed. The operation entered an unexpected state: {0}.", state);
				}
			}
		}
		catch (CatalogException e) {
			errors = ExceptionHelper.accumulate(properties, errors, e);
			if (ExceptionHelper.isFatal(e)) {
				throw e;
			}
		}
		finally {
			// A cancel is sent for a missing task, a timeout and any exception thrown during
			// polling; errors from the cancel join the accumulated error.
			if (!done) {
				try {
					ApiHelper.executeOperation(properties, cancelOperation, "WorkspaceId", this.workspaceId, "ModelId", this.modelId, "ExportId", exportId, "TaskId", taskId);
				}
				catch (CatalogException e) {
					errors = ExceptionHelper.accumulate(properties, errors, e);
				}
			}
		}

		// Throw accumulated error
		if (errors != null) {
			throw ExceptionHelper.wrap((Throwable) errors);
		}

		// Gets the chunk count
		DataRecord file = FileService.getFile(properties, workspaceId, modelId, this.fileId);
		if (file == null) {
			throw ExceptionHelper.create("Operation failed. The specified file could not be found.");
		}
		// A missing or unparseable ChunkCount becomes 0, and then download fetches no chunks.
		this.chunkCount = ConfigUtils.parseIntOr(file.getValue("ChunkCount"), 0);

		// Builds the column index map
		ColumnList exportSchema = MetadataHelper.columnsOf(properties, info);
		this.columnIndexMap = new HashMap();
		for (int i = 0; i < exportSchema.size(); i++) {
			// Maps each export column name to its 0-based position for the ChunkWriter.
			this.columnIndexMap.put(exportSchema.getName(i), i);
		}

		// Checks whether the export is tabular
		this.tabular = ConfigUtils.inArray(new String[]{"TABULAR_CURRENT_LINE_ITEM", "TABULAR_ALL_LINE_ITEMS"}, exportType) ? 1 : 0;

		this.pageSize = query.getPageSize();
	}

	/**
	 * Returns true while the export is still within its timeout.
	 */
	private boolean isTimedOut(long start, long timeout) {
		// A timeout of zero or less always yields false here.
		return timeout > 0 && Clock.getInstance().now() < start + timeout;
	}

	/**
	 * Waits/throttles the export and return time to wait the next time.
	 */
	private int waitAndGrowDelay(int pollingInterval, long pollingMax, ExecutionContext context) throws CatalogException {
		if (!WaitPolicy.shouldSkipWait(context)) {
			ConfigUtils.pause(lock, pollingInterval);
		}
		// The doubling is done in long arithmetic before capping; the result fits in an int
		// because the cap came from an int setting.
		return (int) Math.min(pollingInterval * 2L, pollingMax);
	}

	/*
	 * Downloads the export chunks.
	 */
	@Override
	public void download(Properties2 properties, StatementNode statement, StepContext pageProvider) throws CatalogException {
		String readOperation = "DownloadFileChunk";

		// Sets up the download stream
		ExecutionContext context = pageProvider.getContext();
		// Built from the fields that prepare filled in, so calling this before prepare leaves them
		// at their defaults.
		ChunkWriter chunkWriter = new ChunkWriter(context, this.columnIndexMap, this.tabular, this.pageSize);
		OutputStream downloadStream = StreamFactory.open(properties, new RecordStream(chunkWriter));

		// Downloads all chunks
		Exception errors = null;
		try {
			int chunkId = 0;
			// Chunk ids run from 0 to chunkCount - 1 and are sent as strings; every chunk is
			// written into the same stream.
			while (chunkId < this.chunkCount) {
				// Downloads a file chunk
				ApiHelper.executeOperation(properties, readOperation, "WorkspaceId", this.workspaceId, "ModelId", this.modelId, "FileId", this.fileId, "ChunkId", ConfigUtils.intToString(chunkId), "FileStream", downloadStream);

				// Stops when the writer reports it is done
				if (chunkWriter.isDone()) {
					break;
				}
				chunkId++;
			}
		}
		catch (CatalogException e) {
			errors = ExceptionHelper.accumulate(properties, errors, e);
			if (ExceptionHelper.isFatal(e)) {
				throw e;
			}
		}
		finally {
			// Closes the download stream
			try {
				// The stream is closed on every path; a failure to close is added to the
				// accumulated error rather than replacing it.
				downloadStream.close();
			}
			catch (Exception e) {
				errors = ExceptionHelper.accumulate(properties, errors, e);
			}
		}

		if (errors != null) {
			throw ExceptionHelper.wrap((Throwable) errors);
		}
	}

	/**
	 * Nothing is kept between pages, so reset has no state to clear.
	 */
	@Override
	public void reset(PageReader pageReader) {
	}

	/*
	 * Fetches rows from the input and sets up the next page.
	 */
	@Override
	public void fetchRows(PageReader pageReader, StepContext pageProvider) throws CatalogException {
		ExecutionContext context = pageProvider.getContext();
		PageProvider provider = (PageProvider) context.get("pageprovider");
		Properties2 properties = pageProvider.getProperties();

		// The current page number defaults to 1 when rows@next is absent or unparseable.
		int nextRow = ConfigUtils.parseIntOr(context.getValue("rows@next"), 1);
		int pageSize = properties.getInt("BulkPageSize", 5000);

		pageReader.setLimit(pageSize * 5); // Limit is five times the page size
		int rowCount = 0;
		try {
			// Reads at most pageSize rows. If the input runs out first, the method returns without
			// scheduling another page, so only a full page moves on. For example, with the default
			// of 5000, the 5000th read ends the loop and the page becomes nextRow + 1.
			do {
				if (!pageReader.hasNext()) {
					return;
				}
				pageReader.read(context);
			} while (++rowCount < pageSize);
			// Set up the next page
			provider.setPage(ConfigUtils.intToString(nextRow + 1));
		}
		catch (CatalogException e) {
			// A failure on any page after the first is wrapped as retryable, while a failure on
			// the first page is rethrown as is.
			if (nextRow > 1) {
				throw ExceptionHelper.wrapRetry(e);
			}
			throw e;
		}
	}
}
