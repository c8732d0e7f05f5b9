package BranoZo;

/**
 * Builds and describes the engine errors.
 */
final class ExceptionHelper {

	private ExceptionHelper() {
	}

	/**
	 * The error of a function, coded with the function name.
	 */
	static EngineException functionError(String function, String message) {
		return new EngineException(function, message);
	}

	/**
	 * The class name of the error and its message.
	 */
	static String describe(Throwable e) {
		return e.getClass().getName() + (e.getMessage() == null ? "" : ": " + e.getMessage());
	}
}
