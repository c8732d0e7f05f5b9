package BranoZo;

import java.util.Vector;

/**
 * Writes each record as a JSON object inside the array opened by writeStart, and sends it to the
 * output right away.
 */
public class JsonWriter extends ResponseWriter {

    private boolean nonRssExcluded = false;
    private boolean parenAdded = false;
    private String separator = "";
    private Vector columnNames;
    protected StringBuffer buffer = new StringBuffer();

    // writes the columns of one record as the members of a json object
    private void writeColumns(Row row) throws CatalogException {
        // get the column names
        if (this.hasColumnList)
            this.columnNames = getColumnList();
        else
            this.columnNames = row.getColumnNames(null, false);
        // loop over all the columns for this row
        boolean firstCol = true;
        for (int i = 0; i < this.columnNames.size(); i++) {
            String colName = (String) this.columnNames.elementAt(i);
            QualifiedName column = RssHelper.parseName(colName);
            // if column not found or it is rss field
            if (column == null || (column.prefix != null && column.prefix.equals("rss") && this.nonRssExcluded))
                continue;
            // With a non-empty selection, a column is written only if its local name or "*" is
            // selected.
            if (this.selectedColumns.size() > 0 && !this.selectedColumns.containsKey(column.localName) && !this.selectedColumns.containsKey("*"))
                continue;

            // you have a column now
            if (!firstCol)
                buffer.append(",");
            else
                firstCol = false;
            String dColumnName = this.getDisplayName(column.localName);
            // Falls back to the raw column name when there is no display name.
            dColumnName = ConfigUtils.coalesce(dColumnName, colName);
            buffer.append("\"" + escape(dColumnName) + "\":");
            // Null gives JSON null and one value gives a string. Several values give an array, and
            // an empty vector gives [].
            Vector vColVal = row.getValues(colName, true); // gets values
            if (vColVal == null)
                buffer.append("null");
            else if (vColVal.size() == 1) {
                // column has only one value
                String colVal = (String) vColVal.elementAt(0);
                buffer.append("\"" + escape(colVal) + "\"");
            } else {
                // if column has more than one value
                buffer.append("[");
                for (int k = 0; k < vColVal.size(); k++) {
                    if (k != 0)
                        buffer.append(",");
                    String colVal = (String) vColVal.elementAt(k);
                    buffer.append("\"" + escape(colVal) + "\"");
                }
                buffer.append("]");
            }
        }
    }

    // this writes the "json objects - one for every record"
    @Override
    public void writeRecord(ExecutionContext context, Row row) throws CatalogException {
        // json objects are seperated by the seperator and a newline - a ,\n
        buffer.append(this.separator + "{"); // write seprator "," and curly bracke
        // write columns to the buffer
        this.writeColumns(row);
        buffer.append("}"); // end curly bracket
        // Only the first record goes without a leading separator, so later objects join as
        // ",\n{...}".
        this.separator = ",\n"; // from the second time onwards every object gets a seperator
        // everything is in the buffer use context output stream and write to response
        this.flushOutput(context);
    }

    protected void flushOutput(ExecutionContext context) throws CatalogException {
        try {
            byte[] data = EncodingUtils.toBytes(this.buffer.toString());
            if (context.output != null) {
                context.output.write(data);
                context.output.flush();
            }
            // The buffer is cleared only after a successful write, so after a failure the same
            // text is sent again with the next flush. With no output stream it is dropped.
            this.buffer.setLength(0); // buffer is flushed
        } catch (Exception ex) {
            throw new CatalogException("rsb:json_repsonse",
                    "Unable to write JSON to the response." + "The write failed because of the following error." + ExceptionHelper.describe(ex));
        }
    }

    // to be called for every value while writing
    protected String escape(String _val) {
        // Null and empty both become "", so a single null value is written as "" and not as null.
        if (_val == null || _val.length() <= 0)
            return "";

        StringBuffer sb = new StringBuffer();
        char lch; // last char
        char cch = 0; // current char
        for (int i = 0; i < _val.length(); i++) {
            lch = cch;
            cch = _val.charAt(i);
            switch (cch) {
                case '"':
                    sb.append('\\').append(cch);
                    break;
                case '\\':
                    sb.append('\\').append(cch);
                    break;
                case '/':
                    // a slash is only escaped when it follows '<'
                    if (lch == '<')
                        sb.append('\\');
                    sb.append(cch);
                    break;
                case '\b': // ASCII 8
                    sb.append("\\b");
                    break;
                case '\f': // ASCII 12
                    sb.append("\\f");
                    break;
                case '\n': // ASCII 10
                    sb.append("\\n");
                    break;
                case '\r': // ASCII 13
                    sb.append("\\r");
                    break;
                case '\t': // ASCII 09
                    sb.append("\\t");
                    break;
                default:
                    if (cch < ' ' || (cch >= 128 && cch < 160) || (cch >= 8192 && cch < 8448)) {
                        String t = "000" + RssHelper.toUpperCase(EncodingUtils.toHex(cch, 4));
                        sb.append("\\u" + t.substring(t.length() - 4));
                    } else
                        sb.append(cch);
                    break;
            }
        }
        return sb.toString();
    }

    // closes what writeStart opened (the array, the object, and the addparen parenthesis), and
    // sends the rest to the output
    public void writeEnd(ExecutionContext context) throws CatalogException {
        buffer.append(this.parenAdded ? "]})" : "]}");
        this.flushOutput(context);
    }

    // writes the opening of the json document
    @Override
    public void writeStart(ExecutionContext context) throws CatalogException {
        // For jsonp only the base start is written: no array opening, no Content-Disposition and
        // no rss exclusion.
        if (ConfigUtils.parseBoolean(context.getInput().getValue("jsonp"), false))
            super.writeStart(context);
        else {
            super.writeStart(context);
            if (RssHelper.hasFlag("ex_non_rss", context.flags))
                this.nonRssExcluded = true;

            String fileName = "output.json";
            String tableName = context.getInput().getValue("rss:title");
            // The title is the file name, with quotes, semicolons and line breaks replaced by "_".
            // Without a title the name is output.json.
            if (tableName != null)
                fileName = tableName.replaceAll("[\";\r\n]", "_") + ".json";
            // give the name of the file from the title
            if (context.findItem("_httpheaders") != null)
                context.findItem("_httpheaders").set("Content-Disposition", "attachment; filename=" + fileName);

            String itemsName = context.getInput().getValue("odata:jsonarrayname");
            // Null or empty array name falls back to "items".
            if (ConfigUtils.isNullOrEmpty(itemsName))
                itemsName = "items";
            if (RssHelper.hasFlag("addparen", context.flags)) {
                this.parenAdded = true;
                buffer.append("({\"" + itemsName + "\":[");
            } else
                buffer.append("{\"" + itemsName + "\":[");
        }
    }
}
