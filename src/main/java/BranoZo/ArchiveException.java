package BranoZo;

/**
 * An archive error with its numeric code; 125 means the component is busy.
 */
public class ArchiveException extends Exception {

    private final int code;

    public ArchiveException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
