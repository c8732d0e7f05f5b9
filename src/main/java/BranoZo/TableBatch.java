package BranoZo;

/**
 * The tables of one batch, and those left after the batch filters ran.
 */
public class TableBatch {

    public TableInfo[] tables;

    public TableInfo[] filteredTables;

    public TableBatch(TableInfo[] tables) {
        this.tables = tables;
        this.filteredTables = tables;
    }
}
