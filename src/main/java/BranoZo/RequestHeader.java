package BranoZo;

/**
 * The status line of a reply.
 */
public class RequestHeader {

	private final int statusCode;

	public RequestHeader(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
