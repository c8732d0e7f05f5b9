/*
 * Median of string values: each value is parsed as a BigDecimal (unparseable ones count as 0), the
 * values are sorted, and the middle value or the average of the two middle values is formatted.
 */
package BranoZo;

import java.math.BigDecimal;
import java.util.Arrays;

public class MedianAggregator implements Function {

	@Override
	public String evaluate(String[] values, String[] types) throws CatalogException {

		BigDecimal result = BigDecimal.ZERO;
		BigDecimal[] decimalValues = new BigDecimal[values.length];
		for (int i = 0; values != null && i < values.length; i++) {
			decimalValues[i] = NumberUtils.toDecimal(values[i], BigDecimal.ZERO);
		}
		// Evaluate median
		Arrays.sort(decimalValues);

		// Odd count picks the middle value: {3, 1, 2} sorts to {1, 2, 3} and yields 2.
		if (decimalValues.length % 2 == 1) {
			result = decimalValues[(decimalValues.length - 1) / 2];
		}
		else if (decimalValues.length > 0) {
			int middle = decimalValues.length / 2;
			BigDecimal lower = decimalValues[middle - 1];
			BigDecimal upper = decimalValues[middle];

			result = lower.add(upper).divide(BigDecimal.valueOf(2));
		}
		return NumberUtils.format(result);

	}
}
