/*
 * Node with code "IX" and type 3 that stands for one table: its name, owner and source all come
 * from that table.
 */
package BranoZo;

class IxHandle extends AbstractNode
{
	private Table owner;
	public IxHandle(Table ownerTable)
	{
		owner = ownerTable;
	}
	@Override
	public String getCode()
	{
		return "IX";
	}
	@Override
	public String getName()
	{
		// The handle is named after its owning table.
		return owner.getName();
	}
	@Override
	public int getType()
	{
		return 3;
	}
	@Override
	public Table getOwner()
	{
		return owner;
	}
	@Override
	public Table getSource()
	{
		return owner;
	}
}
