/*
 * Copies every name and value of the map into a new PropertySet, whose keys then ignore case.
 */
package BranoZo;

import java.util.Map;

final class PropertyConverter {

	private PropertyConverter() {
	}

	static PropertySet toPropertySet(Map<String, String> values) {
		PropertySet set = new PropertySet();
		values.forEach(set::set);
		return set;
	}
}
