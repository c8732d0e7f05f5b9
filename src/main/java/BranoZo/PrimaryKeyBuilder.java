/*
 * Builds a PRIMARY KEY constraint clause from the key columns of a column list, quoting each
 * column name with a copy of the given SQL dialect, or of the default dialect when none is given.
 */
package BranoZo;

// keyfields ---> primary keys

class PrimaryKeyBuilder extends SqlBuilder {
    private SqlDialect dialect;
    private QueryTerm table;

    public PrimaryKeyBuilder(SqlDialect _dialect) {
        if (_dialect == null)
            this.dialect = SqlDialect.DEFAULT.copy();
        else
            this.dialect = _dialect.copy();
    }

    public void setTable(QueryTerm _table) {
        this.table = _table;
    }

    @Override
    public String buildPrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception {
        StringBuilder fields = new StringBuilder();

        for (ColumnDefinition col : columns) {
            if (col.isKey) {
                if (fields.length() > 0)
                    fields.append(", ");
                fields.append(this.dialect.quoteIdentifier(col.name));
            }
        }

        // When no column is marked as a key, no clause is built and null is returned.
        if (fields.length() > 0) {
            StringBuilder primaryKey = new StringBuilder();
            // define constraint name
            primaryKey.append("CONSTRAINT pk_");
            String tableName = "";
            if (this.table != null)
                tableName = this.table.getName();
            // The constraint name joins pk_, the first eight characters of a hash of the table
            // name and field list, and the first eight characters of a new id. With no table set,
            // the hashed text starts with an underscore.
            primaryKey.append(ConfigUtils.hash(tableName + "_" + fields.toString()).substring(0, 8));
            primaryKey.append("_").append(ConfigUtils.newId().substring(0, 8));
            primaryKey.append(" PRIMARY KEY(").append(fields.toString()).append(")");
            return primaryKey.toString();
        }
        return null;
    }
}
