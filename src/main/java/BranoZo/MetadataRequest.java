package BranoZo;

/**
 * A request for metadata rows.
 */
public class MetadataRequest {

	private final RowSet rowSet;

	public MetadataRequest(RowSet rowSet) {
		this.rowSet = rowSet;
	}

	public RowSet getRowSet() {
		return rowSet;
	}
}
