package BranoZo;

/**
 * Ends a select step without an error.
 */
public class ExitSignal extends RuntimeException {
}
