package BranoZo;

import java.util.Vector;

/**
 * A named set of properties that scripts read and, for reserved names, write.
 */
public interface PropertyProvider {

	Vector getValues(String propertyName);

	String setValue(String propertyName, String value);

	String[] getNames();

	String getName();
}
