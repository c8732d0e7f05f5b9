/*
 * Returns, as text, the 1-based position of the first non-null value equal to the first argument,
 * e.g. 2 for "b" in {"a","b"}, or -1.
 */
package BranoZo;

public class ArgumentIndexFunction implements Function {

	@Override
	public String evaluate(String[] values, String[] arguments) throws CatalogException {
		if (arguments.length < 1)
			throw new CatalogException(ConfigUtils.className(this), "You must set one parameter.");

		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && values[i].equals(arguments[0])) {
				return ConfigUtils.intToString(i + 1);
			}
		}

		return ConfigUtils.intToString(-1);
	}

}
