/*
 * A callback that a statement invokes with one of its table terms.
 */
package BranoZo;

public interface StatementVisitor {

	void visit(QueryTerm table) throws Exception;
}
