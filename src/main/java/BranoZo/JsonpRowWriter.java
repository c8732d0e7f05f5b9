/*
 * Streams rows as a JSONP call: writeStart checks the callback and opens it with a data array,
 * each writeRecord adds one array of quoted string values, and writeEnd closes the array and the
 * call. writeStart must run first, because it collects the column list from the keys of
 * columnSpecs. A * key sets includeAll, which grows columnNames from each row's own names as rows
 * arrive.
 */
package BranoZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JsonpRowWriter extends JsonWriter implements StreamingOutput {

    public Row rowSource = null;

    private boolean includeAll = false;
    private Vector columnNames = new Vector();
    private Hashtable columnAliases = new Hashtable();
    private boolean firstRow = true;

    @Override
    public void writeRecord(
            ExecutionContext context,
            Row aRow) throws CatalogException {

        // Rows after the first are separated by commas; firstRow is cleared only after a row is
        // written.
        if (!firstRow) {
            buffer.append(",");
        }

        /* Start row */
        buffer.append("[");

        // New names are appended in first-seen order, so a later row can write more values than an
        // earlier one.
        if (includeAll) {
            Vector allColumns = aRow.getColumnNames((String)null, false);
            for (int i = 0; i < allColumns.size(); i++) {
                if (!columnNames.contains(allColumns.get(i))) {
                    columnNames.add(allColumns.get(i));
                }
            }
        }

        /* Write values of the selected columns */
        boolean first = true;
        for (int i = 0; i < columnNames.size(); i++) {
            // A column is written when no selection exists, when it is selected by name, or when *
            // is selected.
            if (selectedColumns.size() <= 0
                    || selectedColumns.containsKey(columnNames.get(i)) || selectedColumns.containsKey("*")) {
                if (!first) {
                    buffer.append(",");
                }
                else {
                    first = false;
                }
                // Every value is written as an escaped JSON string, whatever its type.
                buffer.append("\"");
                buffer.append(escape(aRow.getValue((String)columnNames.get(i))));
                buffer.append("\"");
            }
        }


        /* End row */
        buffer.append("]");

        firstRow = false;
        // Each row is flushed as soon as it is written.
        flushOutput(context);
    }

    @Override
    public void writeStart(ExecutionContext context) throws CatalogException {

        /* Enable the jsonp option */
        context.getInput().set("jsonp", "true");

        super.writeStart(context);

        // Columns are collected after the base writeStart and before the callback prefix is
        // written.
        collectColumns();

        // The callback must be a function name, optionally dotted, so nothing else runs in the page.
        if (context.request.callback != null && !context.request.callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            throw new CatalogException("rsb:jsonp", "The callback is not a valid function name.");
        }
        buffer.append(context.request.callback);
        buffer.append("({\"data\":[");
    }

    @Override
    public void writeEnd(ExecutionContext context) throws CatalogException {
        buffer.append("]})");
        flushOutput(context);
    }

    private void collectColumns() {

        // Without column specs columnNames stays empty and includeAll stays false, so each row is
        // written as [].
        if (columnSpecs == null) {
            return;
        }
        Enumeration enumeration = columnSpecs.keys();
        while(enumeration.hasMoreElements()) {
            String column = enumeration.nextElement().toString();
            if (column.equals("*")) {
                includeAll = true;
            }
            else {
                columnNames.add(column);
                ColumnSpec.Entry col = (ColumnSpec.Entry)columnSpecs.get(column);
                if (!ConfigUtils.isNullOrEmpty(col.alias)) {
                    columnAliases.put(column, col.alias);
                }
            }
        }
    }

}
