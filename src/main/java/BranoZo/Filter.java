package BranoZo;

/**
 * One join step: the joined table, its join type (such as INNER or LEFT) and condition.
 */
public class Filter implements SqlNodeMarker {

	private final String type;
	private final QueryTerm table;
	private final Condition condition;
	private final boolean flagA;
	private final boolean flagB;

	public Filter(String type, QueryTerm table, Condition condition, boolean flagA, boolean flagB) {
		this.type = type;
		this.table = table;
		this.condition = condition;
		this.flagA = flagA;
		this.flagB = flagB;
	}

	public String getType() {
		return type;
	}

	public QueryTerm getTable() {
		return table;
	}

	public Condition getCondition() {
		return condition;
	}

	public boolean getFlagA() {
		return flagA;
	}

	public boolean getFlagB() {
		return flagB;
	}
}
