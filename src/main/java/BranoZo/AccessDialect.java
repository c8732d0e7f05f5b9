/*
 * Adapts the generic JDBC dialect to an Access database reached through a jdbc:odbc: URL built
 * from the Driver and DBQ settings. It reports one fixed catalog holding one schema named after
 * the product, and reads tables, columns and unique-index columns from the driver's
 * DatabaseMetaData with null catalog and schema. For table sync it narrows the diff options,
 * copies a table's layout with SELECT INTO, and rewrites rows with one UPDATE ... RIGHT JOIN built
 * from the column list and key positions. It also supplies the type table, type remapping, bracket
 * identifier quoting, the @@Identity query and a year floor for timestamp conversion.
 */
package BranoZo;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class AccessDialect extends JdbcDialect {

    /**
     * The one prefix that buildConnectionUrl puts in front of every URL and that
     * getTypeDescriptors hands to stripPrefix.
     */
    private static final String[] URL_PREFIXES = new String[]{ "jdbc:odbc:" };

    public AccessDialect(ConnectionSettings2 settings) {

        super(settings);
    }

    /**
     * Builds the feature set on the first call and caches it in the inherited features field, so
     * later calls return the same instance; dbq is the only URL property it exposes.
     */
    @Override
    public DialectFeatures getKeywords() {

        if (features == null) {
            features = new DialectFeatures();

            features.operations = new String[]{
                    "CREATE",
                    "DROP",
                    "INSERT",
                    "UPDATE",
                    "DELETE",
                    "MERGE",
                    "BULKINSERT",
                    "BULKUPDATE",
                    "BULKDELETE"
            };

            features.urlProperties = new String[]{
                    "dbq"
            };
            features.enabled = true;
        }

        return features;
    }

    /**
     * Reports exactly one catalog with a fixed name without asking the driver; checkConnection
     * still runs before the answer is built.
     */
    @Override
    public CatalogInfo[] getCatalogs2() throws Exception {

        checkConnection();

        log("Invoking getCatalogs()", 5);

        log("Single Catalog:" + "CData", 5);

        return new CatalogInfo[]{ new CatalogInfo("CData", null)
        };
    }

    /**
     * A null catalog or the fixed catalog name in any letter case yields one schema named by
     * getProductName, that is Access; any other catalog yields an empty array rather than an
     * error.
     */
    @Override
    public SchemaInfo[] getSchemas2(String catalog) throws Exception {

        checkConnection();

        log(
                ConfigUtils.format("Invoking getSchemas({0})", new String[]{ catalog }),
                5
        );

        /* Only the single CData catalog has a schema */
        if (catalog != null && !ConfigUtils.equalsIgnoreCase(catalog, "CData")) {
            return new SchemaInfo[0];
        }

        log(ConfigUtils.format(
                "Single Schema. Catalog:{0}, Schema:{1}",
                new String[]{ "CData", getProductName() }
                ),
                5
        );

        return new SchemaInfo[]{ new SchemaInfo("CData", getProductName(), null)
        };
    }

    /**
     * Works on a copy of options, so the caller's flags and backup mode stay as they were. Bits
     * 0x20 and 0x10 are cleared and the backup mode set to 0, each with a level 2 report, before
     * the base class builds the definition; for example, flags 0x31 reach the base class as 0x01.
     */
    @Override
    public ColumnDefinition prepareColumnDefinition(TableChange change, QueryTerm xtable, TableDiffOptions options) throws Exception {
        options = options.copy();
        if (options.hasFlag(32)) {
            /* Disable altering column types */
            options.flags &= ~0x20;
            report(2, LogTopics.DIALECT.forSource(getSourceName()),
                    "The column type alteration is disabled.",
                    new Object[0]
            );
        }
        if (options.hasFlag(16)) {
            /* Disable altering column sizes */
            options.flags &= ~0x10;
            report(2, LogTopics.DIALECT.forSource(getSourceName()),
                    "The column size alteration is disabled.",
                    new Object[0]
            );
        }
        /* Disable the rows backup manager */
        if (options.backupMode != 0) {
            options.backupMode = 0;
            report(2, LogTopics.DIALECT.forSource(getSourceName()),
                    "The 'ROWS BACKUP MANAGER' is disabled, because it requires create table, drop table and rename table capabilities.",
                    new Object[0]
            );
        }

        return super.prepareColumnDefinition(change, xtable, options);
    }

    /**
     * Normalizes the catalog, schema and name of tval into target, optionally drops an existing
     * target, then creates it empty with the columns of sval; target is returned so callers go on
     * with the normalized name.
     */
    @Override
    public QueryTerm copyTable(
            QueryTerm sval,
            QueryTerm tval,
            boolean removeit,
            TableDiffOptions options) throws Exception {

        String tableName = normalizeIdentifier(tval.getName());
        QueryTerm target = QueryTerm.builder(
                normalizeIdentifier(tval.getCatalog()),
                normalizeIdentifier(tval.getSchema()),
                tableName
        ).build();

        String dest = getQualifiedName(target);
        String src = getQualifiedName(sval);

        /* Drop existing table */
        if (removeit
                && getTables(target.getCatalog(), target.getSchema(), target.getName(), (String[])null).length > 0) {
            try {
                /* DROP TABLE */
                String sql = ConfigUtils.format("DROP TABLE {0}", new String[]{ dest });
                execute(new SqlCommand(new SqlText(sql, null, QueryType.UNKNOWN), 1), null, 0);
            } catch (Exception ex) {
                log(
                        ConfigUtils.format("Dropping '{0}' table is failed. {1}",
                                new String[]{
                                        dest,
                                        ConfigUtils.getMessage(ex)
                                }
                       ),
                       5
                );
            }
        }

        /* Create an empty copy of the table structure */
        String sql = ConfigUtils.format("SELECT * INTO {0} FROM {1} WHERE 1=0;", new String[]{ dest, src });
        execute(new SqlCommand(new SqlText(sql, null, QueryType.UNKNOWN), 1), null, 0);

        return target;
    }

    /**
     * Overwrites destination rows from the source with one UPDATE joined on the key columns, where
     * a column counts as a key when KeyColumns.isKeyColumn accepts it under the given options.
     */
    @Override
    public void updateTable(QueryTerm sval, QueryTerm tval, TableDiffOptions options) throws Exception {

        String tableName = normalizeIdentifier(tval.getName());
        QueryTerm target = QueryTerm.builder(
                normalizeIdentifier(tval.getCatalog()),
                normalizeIdentifier(tval.getSchema()),
                tableName
        ).build();

        /* Retrieve the destination */
        String dest = getQualifiedName(tval);

        /* Get a list of columns in the destination table */
        ColumnInfo[] cols = getColumns2(target.getCatalog(), target.getSchema(), target.getName(), (String)null);

        /* Get the column names and detect key columns */
        List<String> names = new ArrayList<String>();
        List<Integer> indexes = new ArrayList<Integer>();
        int index = 0;
        for (ColumnInfo col : cols) {
            names.add(col.getName());
            // indexes holds zero-based positions in cols; for example, columns Id, Name, Id2 with
            // Id and Id2 as keys give 0 and 2.
            if (KeyColumns.isKeyColumn(col, options)) {
                indexes.add(index);
            }
            index++;
        }

        /* Convert indexes */
        int[] indices = new int[indexes.size()];
        for (index = 0; index < indices.length; index++) {
            indices[index] = indexes.get(index).intValue();
        }

        /* Build the update query */
        String sql = buildUpdateQuery(dest, getQualifiedName(sval), names, indices);

        /* Execute the query */
        execute(new SqlCommand(new SqlText(sql, null, QueryType.UNKNOWN), 1), null, 0);
    }

    /**
     * Asks the driver for columns by table name only, with null catalog, schema and column
     * pattern, so every column of tname comes back; buildColumns gets the caller's catalog and
     * schema together with the unique-index column names.
     */
    @Override
    public ColumnInfo[] getColumns2(
            String catalog,
            String schema,
            String tname,
            String columnPattern
            ) throws Exception {

        checkConnection();

        log(ConfigUtils.format("Invoking getColumns({0}, {1}, {2})", new String[]{ catalog, schema, tname }), 2);

        /* Get the indexed columns */
        List<String> indexedColumns = getIndexedColumns(null, null, tname);

        /* Retrieve a list of all columns in the specified table */
        return buildColumns(
                new ResultSetWrapper(connection.getMetaData().getColumns(null, null, tname, null)),
                indexedColumns,
                catalog,
                schema,
                tname
        );
    }

    /**
     * Collects COLUMN_NAME from the driver's index info with unique and approximate both true, so
     * only columns of unique indexes are listed; a column that sits in several unique indexes
     * appears once per index.
     */
    @Override
    List<String> getIndexedColumns(String catalog, String schema, String table) throws Exception {

        List<String> idxList = new ArrayList<String>();

        ResultSet rs = null;
        try {
            rs = connection.getMetaData().getIndexInfo(null, null, table, true, true);
            while (rs.next()) {
                String colName = rs.getString("COLUMN_NAME");
                // Index info rows without a column name, such as table statistic rows, are
                // skipped.
                if (colName != null) {
                    idxList.add(colName);
                }
            }

            return idxList;
        }
        finally {
            // Close errors are ignored so they neither replace the returned list nor hide an
            // exception thrown while reading.
            try {
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception justTrying) {}
        }
    }

    /**
     * Requests a single table type, TABLE when tables is true and VIEW otherwise, matching pattern
     * against the name with null catalog and schema; buildTables receives the caller's catalog and
     * schema.
     */
    @Override
    protected TableInfo[] getTables2(
            String catalog,
            String schema,
            String pattern,
            boolean tables) throws Exception {

        return buildTables(
                new ResultSetWrapper(connection.getMetaData().getTables(
                        null,
                        null,
                        pattern,
                        new String[]{ tables ? "TABLE" : "VIEW" }
                )),
                catalog,
                schema,
                tables
        );
    }

    @Override
    public String getProductName() {

        return "Access";
    }

    /**
     * Needs Driver and DBQ in urlMap under exactly those keys; Driver is checked first, so with
     * both missing the driver error is thrown. Example: Driver=D and DBQ=data.mdb give
     * jdbc:odbc:Driver=D;DBQ=data.mdb;.
     */
    @Override
    protected String buildConnectionUrl(HashMap<String, String> urlMap) throws Exception {

        StringBuffer url = new StringBuffer();

        String driver = urlMap.get("Driver");
        if (ConfigUtils.isNullOrEmpty(driver)) {
            throw new CatalogException("Access", "You must provide a driver to connect access.");
        }

        url.append(URL_PREFIXES[0]);
        url.append("Driver=").append(driver).append(";");

        String dbq = urlMap.get("DBQ");
        if (dbq != null && dbq.length() > 0) {
            url.append("DBQ=")
                .append(dbq)
                .append(";");
        }
        else {
            throw new CatalogException("Access", "You must provide a DBQ to connect access.");
        }

        return url.toString();
    }

    /**
     * Builds the connection from url and the quoting rules returned by getIdentifierQuoting.
     */
    @Override
    protected DbConnection createConnection(
            String url,
            String sname,
            HashMap<String, String> urlMap) throws Exception {

        return new AccessConnection(url, getIdentifierQuoting());
    }

    @Override
    protected StatementFactory createFactory() {

        return new StatementFactory(this, false, false);
    }

    /**
     * The default catalog and schema are fixed and agree with what getCatalogs2 and getSchemas2
     * report, whatever rs holds.
     */
    @Override
    protected String getDefaultCatalog(ResultSetWrapper rs) throws Exception {

        return "CData";
    }

    @Override
    protected String getDefaultSchema(ResultSetWrapper rs) throws Exception {

        return getProductName();
    }

    @Override
    protected String getIdentityQuery(String name, String schema, String sql, String tname) throws Exception {

        return ConfigUtils.format("SELECT @@Identity AS {0}", new String[]{ name });
    }

    /**
     * Returns every type unchanged.
     */
    @Override
    protected int normalizeType(int type) {

        switch (type) {
            default:
                return type;
        }
    }

    /**
     * Timestamps pass a year check before the base conversion: the year is read in the default
     * Calendar time zone, and a year below 1753 gives null when bit 1 of nmode is set or a
     * ConversionException otherwise. Example: a value in 1700 converts to null with nmode 1 and
     * throws with nmode 0, while a value in 1753 goes on to the base class.
     */
    @Override
    public Object convertValue(Object val, int nType, int nmode) throws Exception {

        if (val == null) {
            return null;
        }

        if (val instanceof Timestamp) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.setTimeInMillis(((Timestamp)val).getTime());
            if (cal.get(Calendar.YEAR) < 1753) {
                if ((nmode & 1) > 0) {
                    return null;
                }
                else {
                    throw new ConversionException(Messages.format("Value [{0}] does not fall within the expected range,", val.toString()));
                }
            }
        }

        return super.convertValue(val, nType, nmode);
    }

    /**
     * Leaves the statement unchanged.
     */
    @Override
    public void configureStatement(Statement stmt, int maxrows) throws Exception {

    }

    /**
     * The [%s] pattern wraps identifiers in square brackets, so Order becomes [Order]; a new rules
     * object is made on each call.
     */
    @Override
    public QuotingRules getIdentifierQuoting() {

        return new QuotingRules("[%s]", "?", false, true, false, false, false);
    }

    /**
     * Casts the base helper to AccessConnectionHelper, so a helper of any other type raises
     * ClassCastException here.
     */
    @Override
    protected ConnectionHelper getConnectionHelper() {

        return (AccessConnectionHelper)super.getConnectionHelper();
    }

    /**
     * Only NUMERIC, BIT and REAL are remapped; every other JDBC type goes through the base
     * mapping.
     */
    @Override
    protected int mapType(int iType) {

        if (Types.NUMERIC == iType) {
            /* Map NUMERIC to DECIMAL */
            return Types.DECIMAL;
        }

        else if (Types.BIT == iType) {
            /* Map BIT to BOOLEAN */
            return Types.BOOLEAN;
        }

        else if (Types.REAL == iType) {
            /* Map REAL to FLOAT */
            return Types.FLOAT;
        }
        return super.mapType(iType);
    }

    /**
     * Lists the Access type name to use for each JDBC type, in a new Vector on each call. Several
     * JDBC types share one name: CHAR and VARCHAR map both to VARCHAR at precision 255 and to
     * LONGTEXT at Integer.MAX_VALUE, BINARY and VARBINARY to LONGBINARY, BIGINT and INTEGER to
     * LONG, and DATE, TIME and TIMESTAMP to DATETIME.
     */
    @Override
    protected Vector getTypeInfo() {

        Vector infos = new Vector();

        TypeInfo type;

        type = new TypeInfo();

        type.typeName = "VARCHAR";
        type.dataType = Types.VARCHAR;
        type.precision = 255;
        type.localTypeName = "VARCHAR";
        type.createParams = null;
        type.sqlTypeName = "VARCHAR";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "LONGTEXT";
        type.dataType = Types.VARCHAR;
        type.precision = Integer.MAX_VALUE;
        type.localTypeName = "LONGTEXT";
        type.createParams = null;
        type.sqlTypeName = "VARCHAR";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "VARCHAR";
        type.dataType = Types.CHAR;
        type.precision = 255;
        type.localTypeName = "VARCHAR";
        type.createParams = null;
        type.sqlTypeName = "CHAR";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        // This is the only entry that sets alternateType, tying the CHAR form of LONGTEXT to
        // VARCHAR.
        type.typeName = "LONGTEXT";
        type.alternateType = Types.VARCHAR;
        type.dataType = Types.CHAR;
        type.precision = Integer.MAX_VALUE;
        type.localTypeName = "LONGTEXT";
        type.createParams = null;
        type.sqlTypeName = "CHAR";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "BIT";
        type.dataType = Types.BOOLEAN;
        type.precision = 1;
        type.localTypeName = "BIT";
        type.createParams = null;
        type.sqlTypeName = "BIT";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "LONGBINARY";
        type.dataType = Types.BINARY;
        type.precision = Integer.MAX_VALUE;
        type.localTypeName = "LONGBINARY";
        type.createParams = null;
        type.sqlTypeName = "BINARY";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "LONGBINARY";
        type.dataType = Types.VARBINARY;
        type.precision = Integer.MAX_VALUE;
        type.localTypeName = "LONGBINARY";
        type.createParams = null;
        type.sqlTypeName = "VARBINARY";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "LONG";
        type.dataType = Types.BIGINT;
        type.precision = 19;
        type.localTypeName = "LONG";
        type.createParams = null;
        type.sqlTypeName = "BIGINT";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "LONG";
        type.dataType = Types.INTEGER;
        type.precision = 19;
        type.localTypeName = "LONG";
        type.createParams = null;
        type.sqlTypeName = "INTEGER";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "SHORT";
        type.dataType = Types.SMALLINT;
        type.precision = 5;
        type.localTypeName = "SHORT";
        type.createParams = null;
        type.sqlTypeName = "SMALLINT";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "SINGLE";
        type.dataType = Types.FLOAT;
        type.precision = 24;
        type.localTypeName = "SINGLE";
        type.createParams = null;
        type.sqlTypeName = "FLOAT";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "DOUBLE";
        type.dataType = Types.DOUBLE;
        type.precision = 53;
        type.localTypeName = "DOUBLE";
        type.createParams = null;
        type.sqlTypeName = "DOUBLE";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "CURRENCY";
        type.dataType = Types.DECIMAL;
        type.precision = 53;
        type.localTypeName = "CURRENCY";
        type.createParams = null;
        type.sqlTypeName = "DECIMAL";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "DATETIME";
        type.dataType = Types.DATE;
        type.precision = 8;
        type.localTypeName = "DATETIME";
        type.createParams = null;
        type.sqlTypeName = "DATE";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "DATETIME";
        type.dataType = Types.TIME;
        type.precision = 8;
        type.localTypeName = "DATETIME";
        type.createParams = null;
        type.sqlTypeName = "TIME";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        type = new TypeInfo();

        type.typeName = "DATETIME";
        type.dataType = Types.TIMESTAMP;
        type.precision = 8;
        type.localTypeName = "DATETIME";
        type.createParams = null;
        type.sqlTypeName = "TIMESTAMP";
        type.nullable = true;
        type.searchable = true;
        type.literalPrefix = null;
        type.literalSuffix = null;
        infos.add(type);

        return infos;
    }

    /**
     * Hands name and URL_PREFIXES to stripPrefix, then parses the text that is left into a table
     * with ConfigParser.parseProperties.
     */
    @Override
    protected Hashtable getTypeDescriptors(
            String name) throws Exception {

        return ConfigParser.parseProperties(stripPrefix(name, URL_PREFIXES));
    }


    /**
     * For TIMESTAMP the method calls itself with timestampMode in place of the type, so that field
     * decides how timestamps are read; every other type goes straight to the base reader.
     */
    @Override
    protected Object readValue(
            ResultSet rs,
            int index,
            int type) throws Exception {

        if (type == Types.TIMESTAMP) {
            return readValue(rs, index, this.timestampMode);
        }
        else {
            return super.readValue(rs, index, type);
        }
    }

    /**
     * Builds the UPDATE from column positions: each name gets an A.x=B.x assignment, and each
     * position listed in pkeys also gets an A.x=B.x join term, with join terms separated by AND.
     * Example: names Id, Name with pkeys {0} give UPDATE dest AS A RIGHT JOIN temp AS B ON
     * (A.Id=B.Id) SET A.Id=B.Id,A.Name=B.Name, each name passed through quote. With no names the
     * SET part is left out; with no key positions the ON parentheses are empty.
     */
    private String buildUpdateQuery(
            String dest,
            String temp,
            List<String> names,
            int[] pkeys) {

        StringBuilder where = new StringBuilder();
        StringBuilder set = new StringBuilder();
        StringBuilder matchCols = new StringBuilder();
        StringBuilder sourceMatchCols = new StringBuilder();

        /* Build the join condition and the assignments from the column names */
        for (int i = 0; i < names.size(); i++) {
            /* Get column name */
            String colName = names.get(i);
            if (matchCols.length() > 0) {
                matchCols.append(",");
            }
            matchCols.append(quote(colName));

            /* Check for key column */
            for (int j = 0; j < pkeys.length; j++) {
                if (pkeys[j] == i) {
                    if (where.length() > 0) {
                        where.append(" AND ");
                    }
                    where.append("A.").append(quote(colName));
                    where.append("=B.").append(quote(colName));
                }
            }

            if (set.length() > 0) {
                set.append(",");
            }
            set.append("A.").append(quote(colName));
            set.append("=B.").append(quote(colName));

            if (sourceMatchCols.length() > 0) {
                sourceMatchCols.append(",");
            }
            sourceMatchCols.append("B.").append(quote(colName));
        }

        /* Build and return update query */
        return "UPDATE " + dest + " AS A RIGHT JOIN " + temp + " AS B ON (" + where.toString() + ")"
                + (set.length() > 0 ? (" SET " + set.toString()) : "");
    }

    /**
     * True only for a non-empty driver string that contains either listed text, compared ignoring
     * case.
     */
    public static boolean isAccessDriver(String driver) {

        return !ConfigUtils.isNullOrEmpty(driver)
            && (ConfigUtils.containsIgnoreCase(driver, "sqlite")
                    || ConfigUtils.containsIgnoreCase(driver, "sun.jdbc.odbc.JdbcOdbcDriver"));
    }

}
