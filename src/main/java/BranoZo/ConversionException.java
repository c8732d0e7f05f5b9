package BranoZo;

/**
 * A value that does not convert to its target type.
 */
public class ConversionException extends CatalogException {

	public ConversionException(String message) {
		super("Conversion", message);
	}
}
