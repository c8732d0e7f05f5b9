package BranoZo;

/**
 * An error status of the API; the code is the HTTP status.
 */
public class ApiException extends CatalogException {

	public ApiException(int status, String message) {
		super(String.valueOf(status), message);
	}
}
