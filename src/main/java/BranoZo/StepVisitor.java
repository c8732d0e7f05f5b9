/*
 * Callback that receives an execution context and one row, and may throw CatalogException.
 */
package BranoZo;

public interface StepVisitor
{
	void visit(ExecutionContext context, Row row) throws CatalogException;
}
