package BranoZo;

/**
 * Converts a value for the column it is written to.
 */
interface ValueCast {

    Object cast(Object data, ColumnDefinition colDef) throws Exception;
}
