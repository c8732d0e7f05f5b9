package BranoZo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;

/**
 * The central directory of an archive: one record for each entry, in the order of the entries.
 */
public class ArchiveDirectory {

    private final Vector<Entry> records = new Vector<Entry>();

    void add(byte[] record) {
        records.add(new Entry(record));
    }

    public Entry entryAt(int index) {
        return records.elementAt(index);
    }

    /**
     * The offset of the entry's local header in the archive.
     */
    public long offsetOf(int index) {
        return entryAt(index).field(42) & 0xffffffffL;
    }

    public static class Entry {

        final byte[] record;

        Entry(byte[] record) {
            this.record = record;
        }

        int field(int offset) {
            return ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
        }

        /**
         * The name as it is stored, not decoded.
         */
        public byte[] getRawName() {
            int length = (field(28) & 0xffff);
            return Arrays.copyOfRange(record, 46, 46 + length);
        }
    }
}
