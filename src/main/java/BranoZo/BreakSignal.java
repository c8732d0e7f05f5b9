package BranoZo;

/**
 * Ends the case of a select step that is running.
 */
public class BreakSignal extends RuntimeException {
}
