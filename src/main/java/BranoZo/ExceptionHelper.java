package BranoZo;

import java.util.logging.Level;
import java.util.logging.Logger;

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

	private static final Logger LOGGER = Logger.getLogger(ExceptionHelper.class.getName());

	/**
	 * An error of the API code with {n} in the pattern filled from the arguments.
	 */
	static CatalogException create(String pattern, Object... args) {
		return new CatalogException("Anaplan", ConfigUtils.format(pattern, args));
	}

	/**
	 * The error as the cause of a new one with the formatted message.
	 */
	static CatalogException wrap(Throwable cause, String pattern, Object... args) {
		CatalogException error = create(pattern, args);
		error.initCause(cause);
		return error;
	}

	/**
	 * The error itself when it is a CatalogException, else it wrapped with its message.
	 */
	static CatalogException wrap(Throwable error) {
		return error instanceof CatalogException ? (CatalogException) error : wrap(error, ConfigUtils.getMessage(error));
	}

	/**
	 * The error marked as worth a retry.
	 */
	static CatalogException wrapRetry(CatalogException error) {
		error.setRetryable(true);
		return error;
	}

	/**
	 * Whether the error must stop the work at once: a refused authentication or an interruption.
	 */
	static boolean isFatal(CatalogException error) {
		return "401".equals(error.getCode()) || error.getCause() instanceof InterruptedException;
	}

	/**
	 * Writes the error to the connection's log.
	 */
	static void log(Properties2 properties, Exception error) {
		LOGGER.log(Level.WARNING, describe(error), error);
	}

	/**
	 * The first error, with each later one added to it as suppressed; the later one when there is
	 * no first.
	 */
	static Exception accumulate(Properties2 properties, Exception first, Exception next) {
		log(properties, next);
		if (first == null) {
			return next;
		}
		first.addSuppressed(next);
		return first;
	}
}
