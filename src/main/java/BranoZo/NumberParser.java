package BranoZo;

final class NumberParser {

	private NumberParser() {
	}

	/**
	 * Parses the trimmed text into out[0]; false for null or text that is not a number.
	 */
	static boolean tryParse(String s, double[] out) {
		try {
			out[0] = Double.parseDouble(s.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static void reportInvalidNumber(String function, String value) throws EngineException {
		throw ExceptionHelper.functionError(function, "The value [" + value + "] is not a valid number.");
	}
}
