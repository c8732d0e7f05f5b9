package BranoZo;

/**
 * What a table update may change: flags 1 alter columns, 4 drop, 8 rename, 0x10 size, 0x20 type;
 * a backup mode other than 0 rebuilds a table through a copy of its rows.
 */
public class TableDiffOptions {

	public int flags;
	public int backupMode;

	public TableDiffOptions copy() {
		TableDiffOptions copy = new TableDiffOptions();
		copy.flags = flags;
		copy.backupMode = backupMode;
		return copy;
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}
}
