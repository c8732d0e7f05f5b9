package BranoZo;

/**
 * The base of the engine errors: a code that names the source of the error, and its message.
 */
public class CatalogException extends Exception {

    private final String code;
    private boolean retryable;

    public CatalogException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
