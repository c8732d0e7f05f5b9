package BranoZo;

/**
 * Marks a writer that sends each record to the output as it is written.
 */
public interface StreamingOutput {
}
