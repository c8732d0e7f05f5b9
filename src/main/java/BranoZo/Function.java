package BranoZo;

/**
 * A value function of the script language: it reduces the values to one, given its arguments.
 */
public interface Function {

	String evaluate(String[] values, String[] arguments) throws CatalogException;
}
