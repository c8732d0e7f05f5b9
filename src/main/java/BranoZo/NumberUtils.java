package BranoZo;

import java.math.BigDecimal;

final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * The trimmed text as a decimal, or the fallback for null or text that is not a number.
	 */
	static BigDecimal toDecimal(String s, BigDecimal fallback) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/**
	 * The plain text of the decimal, without an exponent.
	 */
	static String format(BigDecimal d) {
		return d.toPlainString();
	}
}
