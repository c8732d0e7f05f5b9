/*
 * Collects the records it is handed and marks each one as collected. drain returns the batch so
 * far and swaps in a new empty list.
 */
package BranoZo;

import java.util.ArrayList;
import java.util.List;

public class RecordCollector implements RecordHandler
{
    private List<DataRecord> items = new ArrayList<DataRecord>();
    private int count = 0;

    @Override
    public void add( final DataRecord item) throws CatalogException
    {
        // The cast means any record that is not an AnaplanRecord throws ClassCastException before
        // it is added.
        final AnaplanRecord anaplanRecord = (AnaplanRecord)item;
        anaplanRecord.setCollected(true);
        this.items.add( item );
        ++this.count;
    }

    public List<DataRecord> drain()
    {
        final List<DataRecord> collected = this.items;
        this.items = new ArrayList<DataRecord>();
        return collected;
    }
}
