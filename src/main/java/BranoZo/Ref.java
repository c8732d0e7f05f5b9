package BranoZo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A join reference: this table's fields matched to the join fields of another table, whose out
 * fields fill them; or a filter alone that restricts this table's field.
 */
public class Ref {

	final String[] thisFields;
	final String table;
	final String[] joinFields;
	final String[] outFields;
	final InCondition filter;
	/**
	 * This table's field to the other table's field where the names differ.
	 */
	final Map<String, String> mappings = new LinkedHashMap<String, String>();

	public Ref(String[] thisFields, String table, String[] joinFields, String[] outFields) {
		this(thisFields, table, joinFields, outFields, null);
	}

	public Ref(String[] thisFields, String table, String[] joinFields, String[] outFields, InCondition filter) {
		this.thisFields = thisFields;
		this.table = table;
		this.joinFields = joinFields;
		this.outFields = outFields;
		this.filter = filter;
	}

	public Ref(String field, String table, String joinField) {
		this(field, table, joinField, null);
	}

	public Ref(String field, String table, String joinField, InCondition filter) {
		this(new String[] { field }, table, joinField == null ? null : new String[] { joinField }, new String[] { field }, filter);
	}

	public void addMapping(String thisField, String joinField) {
		mappings.put(thisField, joinField);
	}
}
