package BranoZo;

/**
 * A function that takes only its operands: the values are passed on and the arguments are not used.
 */
public abstract class ExpressionFunction implements Function {

	public abstract String evaluate(String[] parameters) throws EngineException;

	@Override
	public String evaluate(String[] values, String[] arguments) throws CatalogException {
		return evaluate(values);
	}
}
