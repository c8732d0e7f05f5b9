package BranoZo;

/**
 * The filter and row limit of a query, as a request plan reads them.
 */
public interface PagedQuery {

	Expression getWhere();

	/**
	 * The row limit, or -1 for none.
	 */
	int getLimit();
}
