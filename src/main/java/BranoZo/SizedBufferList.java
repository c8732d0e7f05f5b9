/*
 * Holds a fixed capacity and a list of columns; this class only stores the capacity and never
 * checks it against the list's size.
 */
package BranoZo;

public class SizedBufferList
{
	private final int capacity;
	private final ObjectList<Column> items;

	public SizedBufferList(int capacity)
	{
		this(capacity, new ObjectList<Column>());
	}

	public SizedBufferList(int capacity, ObjectList<Column> items)
	{
		this.capacity = capacity;
		this.items = items;
	}

	public int getCapacity()
	{
		return capacity;
	}

	public ObjectList<Column> getItems() {
		return items;
	}
}
