package BranoZo;

/**
 * A step of a script, built from one element.
 */
public interface Step {

	void execute(ExecutionContext ctx) throws CatalogException;
}
