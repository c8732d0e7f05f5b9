package BranoZo;

/**
 * The clause of a query that a rewrite is in.
 */
public enum ClauseType {
	NONE, COLUMNS, VALUES, TABLE, CRITERIA, GROUPBY, HAVING, WITH, ORDERBY, LIMIT, OFFSET, NESTED_QUERY
}
