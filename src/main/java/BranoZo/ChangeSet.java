package BranoZo;

/**
 * The SET assignments of a data change.
 */
public class ChangeSet {

	private ObjectList<Column> items = new ObjectList<Column>();

	public ObjectList<Column> getItems() {
		return items;
	}

	public void setItems(ObjectList<Column> items) {
		this.items = items;
	}
}
