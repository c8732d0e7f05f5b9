package BranoZo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A local date and time.
 */
public class DateTime {

	private final LocalDateTime value = LocalDateTime.now();

	/**
	 * Formats with the pattern letters of DateTimeFormatter, where "f" also stands for a digit of
	 * the fraction of the second.
	 */
	public String format(String pattern) {
		return value.format(DateTimeFormatter.ofPattern(pattern.replace('f', 'S')));
	}
}
