/*
 * Compiles a regex once with flags chosen from option bits and hands out TextMatcher wrappers for
 * input strings.
 */
package BranoZo;

import java.util.regex.Pattern;

/*
Class used to abstract 'java.util.regex.Pattern'
*/
class PatternWrapper {

	private int flags = 0;

	private Pattern pattern = null;


	public PatternWrapper(String regex) {
		this(regex, 0);
	}

	public PatternWrapper(String regex, int options) {
		// Bit 1 takes precedence: with both 1 and 2 set, only DOTALL is applied and MULTILINE is
		// not.
		if ((options & 1) == 1) {
			flags |= Pattern.DOTALL;
		}
		else if ((options & 2) == 2) {
			flags |= Pattern.MULTILINE;
		}

		// Bit 4 adds case-insensitive matching regardless of the other bits.
		if ((options & 4) == 4) {
			flags |= Pattern.CASE_INSENSITIVE;
		}
		pattern = Pattern.compile(regex, flags);
	}

	public TextMatcher matcher(String arg) {
		return new TextMatcher(arg, pattern.matcher(arg));
	}
}
