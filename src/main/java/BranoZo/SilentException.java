package BranoZo;

/**
 * An error that is not logged.
 */
public class SilentException extends RuntimeException {

	public SilentException(String message) {
		super(message);
	}
}
