package BranoZo;

/**
 * A read of an export in steps: prepare it, download it into the page reader, then fetch the
 * rows a page at a time.
 */
public interface ExportStep {

	void download(Properties2 properties, StatementNode statement, StepContext context) throws CatalogException;

	void reset(PageReader pageReader) throws CatalogException;

	void fetchRows(PageReader pageReader, StepContext context) throws CatalogException;
}
