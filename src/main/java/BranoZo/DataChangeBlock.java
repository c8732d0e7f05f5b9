package BranoZo;

/**
 * UPDATE or DELETE of its table, with the changes of its change set.
 */
public class DataChangeBlock extends QueryBlock {

	private final ChangeSet changeSet;

	public DataChangeBlock(StatementNode parent, ChangeSet changeSet) {
		super(parent);
		this.changeSet = changeSet;
	}

	public ChangeSet getChangeSet() {
		return changeSet;
	}
}
